/*
 * Lists the files of the directory given in the "path" extra as a grid, newest first, loading them
 * on a background AsyncTask that hands each absolute path to the grid adapter on the UI thread.
 * The "choice" extra picks the title and what a tap does. Choice 1 opens the tapped image in
 * ViewPicActivity; any other value returns the path and position to the caller and closes. Taps
 * are resolved through the static imagePaths list by grid position, so that list must line up with
 * the adapter's order.
 */
package com.altelor.bridalsuitphotoeditor;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

public class ViewFilesActivity extends Activity {

	public static Activity instance = null;

	FileGridAdapter adapter;
	TextView titleView;
	int choice;
	public static ArrayList<String> imagePaths = new ArrayList<String>();
	String path;
	FileLoadTask loadTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			setContentView(R.layout.activity_viewfiles);

			LinearLayout llAds = findViewById(R.id.llAds);
			MainActivity.adManager.showBanner(llAds);

			instance = this;

			// Defaults to 1 (view mode) when absent; values other than 1, 3 and 4 keep the
			// layout's own title.
			choice = getIntent().getIntExtra("choice", 1);
			path = getIntent().getStringExtra("path");
			titleView = findViewById(R.id.txtTitle);
			if (choice == 1) {
				titleView.setText(getResources().getString(R.string.view_image));
			} else if (choice == 3) {
				titleView.setText(getResources().getString(
						R.string.available_frames));
			} else if (choice == 4) {
				titleView.setText(getResources().getString(
						R.string.action_backcolor));
			}

			GridView gridView = findViewById(R.id.gridview);
			adapter = new FileGridAdapter(this);
			gridView.setAdapter(adapter);

			// Started after the adapter is attached to the grid, so items published by the task
			// land in the visible grid.
			loadTask = new FileLoadTask(adapter);
			loadTask.execute();
			gridView.setOnItemClickListener(itemClickListener);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public class FileLoadTask extends AsyncTask<Void, String, Void> {

		FileGridAdapter adapter;
		File directory;

		public FileLoadTask(FileGridAdapter adapter) {
			this.adapter = adapter;
		}

		@Override
		protected Void doInBackground(Void... params) {

			File[] files = directory.listFiles();
			if (files != null) {
				// newest files first
				Arrays.sort(files, new Comparator<File>() {
					public int compare(File o1, File o2) {

						if (o1.lastModified() > o2.lastModified()) {
							return -1;
						} else if (o1.lastModified() < o2.lastModified()) {
							return 1;
						} else {
							return 0;
						}
					}
				});

				for (int x = 0; x < files.length; x++) {
					do {

						// Each path is delivered to onProgressUpdate on the UI thread, where it is
						// added to the adapter one at a time.
						publishProgress(files[x].getAbsolutePath());

					} while (isCancelled());
				}

			}

			return null;
		}

		@Override
		protected void onPostExecute(Void param) {
			// One final refresh once every path has been published.
			adapter.notifyDataSetChanged();
			super.onPostExecute(param);
		}

		@Override
		protected void onProgressUpdate(String... value) {
			try {
				adapter.addItem(value[0]);
				super.onProgressUpdate(value);

			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		@Override
		protected void onPreExecute() {
			// Runs on the UI thread before doInBackground, which needs the directory set here. The
			// folder is created if it is not already a directory, and the adapter is emptied so a
			// rerun does not duplicate entries.
			try {
				File cacheDir = new File(path);
				if (!cacheDir.isDirectory()) {
					cacheDir.mkdir();
				}

				directory = cacheDir;
				adapter.clearItems();
			} catch (Exception ex) {
				ex.printStackTrace();
			} finally {
				super.onPreExecute();
			}

		}
	}

	AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		public void onItemClick(AdapterView<?> parent, View v, int position,
				long id) {
			if (choice == 1) {
				try {
					Intent intent = new Intent(ViewFilesActivity.this,
							ViewPicActivity.class);
					intent.putExtra("IMG_PATH", imagePaths.get(position));
					intent.putExtra("pos", position);
					startActivity(intent);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			} else {

				try {
					Intent intent = new Intent();
					// The caller receives the tapped file path and its index through the result
					// intent.
					intent.putExtra("FILE_PATH", imagePaths.get(position));
					intent.putExtra("POSITION", position);
					setResult(RESULT_OK, intent);
					finish(); // ends the entire activity
				} catch (Exception ex) {
					ex.printStackTrace();
				}

			}
		}

	};

}
