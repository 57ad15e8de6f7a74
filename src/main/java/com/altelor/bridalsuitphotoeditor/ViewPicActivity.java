/*
 * Shows the saved images full screen in a swipeable pager, starting at the index passed as the
 * "pos" extra, with share, set-as and delete actions on the current page. Every action looks up
 * the file in ViewFilesActivity.imagePaths at the pager's current index; the pager adapter reads
 * the same list, so both stay in step. Share and set-as hand the file out as a FileProvider
 * content URI with read permission. Both use request code 11, which makes onActivityResult show an
 * interstitial ad on return. Deleting removes the file and rebuilds the grid screen rather than
 * updating the pager in place.
 */
package com.altelor.bridalsuitphotoeditor;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;

public class ViewPicActivity extends AppCompatActivity {

	ViewPager pager;
	Integer currentPosition;
	Bundle extras;
	String shareText;
	private int position = 0;
	private int scrollPosition = 0;

	int screenWidth;
	int screenHeight;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		try {
			setContentView(R.layout.activity_view_pic_pager);
			LinearLayout llAds = findViewById(R.id.llAds);
			MainActivity.adManager.showBanner(llAds);

			pager = findViewById(R.id.pager);

			// The single-image view in this layout is hidden; only the pager is used.
			findViewById(R.id.imgPic).setVisibility(View.GONE);

			pager.setVisibility(View.VISIBLE);

			// Attached as EXTRA_TEXT when sharing, built from the app name and the package name.
			shareText = "Made with #"
					+ getResources().getString(R.string.app_name)
					+ " android app. \n Download now http://play.google.com/store/apps/details?id="
					+ getPackageName();

			extras = getIntent().getExtras();

			// The grid's tapped index; reading it requires the launching intent to carry extras.
			position = extras.getInt("pos");

			// Passes the shared list itself, so the adapter's page count follows it directly.
			ImagePagerAdapter imagePagerAdapter = new ImagePagerAdapter(this,
					ViewFilesActivity.imagePaths);

			pager.setAdapter(imagePagerAdapter);

			// Must come after setAdapter, since without an adapter the pager has no item to move
			// to.
			pager.setCurrentItem(position);

			DisplayMetrics metrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metrics);

			screenHeight = metrics.heightPixels;
			screenWidth = metrics.widthPixels;

			pager.setOnTouchListener(new View.OnTouchListener() {
				public boolean onTouch(View view, MotionEvent event) {

					if (event.getAction() == MotionEvent.ACTION_UP) {
					}

					return false;
				}
			});

			// Tracks one drag. The first state change sets idle to false, and a later SETTLING
			// state while not idle arms pageChangePending. The next onPageScrolled then compares
			// the third recorded pixel offset with the latest one to tell the swipe direction.
			pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				private boolean idle = true;
				private boolean pageChangePending = false;
				ArrayList<Integer> scrollOffsets;
				{
					scrollOffsets = new ArrayList<Integer>();
				}

				public void onPageSelected(int position) {

				}

				public void onPageScrolled(int position, float positionOffset,
						int positionOffsetPixels) {

					// Offsets accumulate on every scroll callback until a pending change is
					// handled, when the list is replaced by a fresh one.
					scrollOffsets.add(positionOffsetPixels);
					scrollPosition = position;

					try {
						if (pageChangePending == true) {

							// With fewer than three recorded offsets, get(2) throws, and the empty
							// catch below leaves the flag armed for the next callback.
							if (scrollOffsets.get(2) < scrollOffsets.get(scrollOffsets
									.size() - 1)) {

								ViewPicActivity.this.position = pager.getCurrentItem();
								pager.setCurrentItem(ViewPicActivity.this.position++);

							} else if (scrollOffsets.get(2) > scrollOffsets
									.get(scrollOffsets.size() - 1)) {

								ViewPicActivity.this.position = pager.getCurrentItem();
								pager.setCurrentItem(ViewPicActivity.this.position--);

							}

							pageChangePending = false;
							scrollOffsets = new ArrayList<Integer>();
						}
					} catch (Exception ex) {

					}

				}

				public void onPageScrollStateChanged(int state) {
					if (!idle && state == ViewPager.SCROLL_STATE_SETTLING) {
						idle = true;
						pageChangePending = true;

					} else {
						idle = false;
					}

				}
			});

			findViewById(R.id.imgShare).setOnClickListener(

					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							try {
								currentPosition = pager.getCurrentItem();

								File file = new File(
										ViewFilesActivity.imagePaths
												.get(pager.getCurrentItem()));
								// The authority is the package name plus ".provider", which must
								// match a FileProvider declared for the app. A file outside its
								// configured paths makes getUriForFile throw, which is caught
								// below.
								Uri uri = FileProvider
										.getUriForFile(
												ViewPicActivity.this,
												ViewPicActivity.this
														.getApplicationContext()
														.getPackageName()
														+ ".provider", file);
								Intent intent = new Intent(
										android.content.Intent.ACTION_SEND);
								intent.setType("image/*");
								intent.putExtra(
										android.content.Intent.EXTRA_SUBJECT,
										getResources().getString(
												R.string.app_name));
								intent.putExtra(android.content.Intent.EXTRA_STREAM,
										uri);
								intent.putExtra(
										android.content.Intent.EXTRA_TEXT,
										shareText);
								// Lets the receiving app read the content URI without holding
								// storage permission itself.
								intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
								try {
									startActivityForResult(
											Intent.createChooser(intent,
													"Share Via"), 11);
								} catch (android.content.ActivityNotFoundException ex) {

									Toast.makeText(ViewPicActivity.this,
											"Failed to Share",
											Toast.LENGTH_SHORT).show();
								}
							} catch (Exception ex) {

								ex.printStackTrace();

							}

						}
					});

			findViewById(R.id.imgWallpaper).setOnClickListener(

					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							try {
								currentPosition = pager.getCurrentItem();

								File file = new File(
										ViewFilesActivity.imagePaths
												.get(pager.getCurrentItem()));
								Uri uri = FileProvider
										.getUriForFile(
												ViewPicActivity.this,
												ViewPicActivity.this
														.getApplicationContext()
														.getPackageName()
														+ ".provider", file);
								// ATTACH_DATA asks another app to use the image, for example as
								// wallpaper or a contact photo. The URI is sent both as data and
								// as EXTRA_STREAM, along with a mimeType extra.
								Intent intent = new Intent(
										Intent.ACTION_ATTACH_DATA);
								intent.setType("image/*");
								intent.addCategory(Intent.CATEGORY_DEFAULT);
								intent.setDataAndType(uri, "image/*");
								intent.putExtra(Intent.EXTRA_STREAM, uri);
								intent.putExtra("mimeType", "image/*");
								intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

								try {
									startActivityForResult(
											Intent.createChooser(intent,
													"Share to"), 11);
								} catch (ActivityNotFoundException ex) {

									Toast.makeText(ViewPicActivity.this,
											"Failed to take action.",
											Toast.LENGTH_SHORT).show();

								}
							} catch (Exception ex) {
								ex.printStackTrace();
								Toast.makeText(getApplicationContext(),
										"Sorry! An error occurred.",
										Toast.LENGTH_SHORT).show();
							}

						}
					});

			findViewById(R.id.imgdelete).setOnClickListener(

					new View.OnClickListener() {
						public void onClick(View v) {
							AlertDialog.Builder alert = new AlertDialog.Builder(
									ViewPicActivity.this);
							alert.setTitle("Confirm Delete...");
							alert.setMessage("Are you sure to delete?");
							// The positive button is labelled NO and only dismisses; deletion runs
							// from the button labelled YES.
							alert.setPositiveButton("NO",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
											dialog.dismiss();
										}
									});

							alert.setNegativeButton("YES",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {

											try {
												currentPosition = pager
														.getCurrentItem();
												new File(
														ViewFilesActivity.imagePaths
																.get(pager
																		.getCurrentItem()))
														.delete();

												dialog.dismiss();
												// The old grid is finished and a new one is started
												// on MainActivity.savedImagesPath in view mode, so
												// its fresh FileLoadTask rescans the folder without
												// the deleted file; this viewer then finishes too.
												ViewFilesActivity.instance
														.finish();
												Intent intent = new Intent(
														getApplicationContext(),
														ViewFilesActivity.class);
												intent.putExtra("choice", 1);
												intent.putExtra("path",
														MainActivity.savedImagesPath);
												startActivity(intent);

												MainActivity.adManager.showInterstitial();

												finish();

											} catch (Exception ex) {
												ex.printStackTrace();
											}

										}

									});
							// Not cancelable, so the dialog closes only through one of its two
							// buttons.
							alert.setCancelable(false);
							alert.show();

						}
					});

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Runs on return from either chooser, whatever the result code, so it also fires when the
		// user cancels.
		if (requestCode == 11) {
			MainActivity.adManager.showInterstitial();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {

		super.onBackPressed();
	}

}
