/*
 * Supplies a ViewPager with one full-screen ImageView per entry in a list of image file paths.
 * Each file is decoded downsampled when its page is created, and the view is removed when the
 * pager destroys that page. The path list is held in a static field, so every instance reads the
 * list from the most recent constructor call, and getCount follows that list's size. Pages are
 * keyed by the view itself: instantiateItem returns it, and isViewFromObject compares by identity.
 */
package com.altelor.bridalsuitphotoeditor;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;

public class ImagePagerAdapter extends PagerAdapter {

	Activity activity;
	/**
	 * Shared by all instances; each constructor call replaces it with the caller's list reference,
	 * not a copy.
	 */
	public static ArrayList<String> imagePaths;

	public ImagePagerAdapter(Activity activity, ArrayList<String> imagePaths) {
		ImagePagerAdapter.imagePaths = imagePaths;
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return imagePaths.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Parcelable saveState() {
		return null;
	}

	@Override
	public Object instantiateItem(View container, int position) {
		ImageView imageView = new ImageView(activity);
		imageView.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);

		// Decoded for a 600 by 440 target; a missing file yields a null bitmap, so the page shows
		// no image.
		imageView.setImageBitmap(decodeSampledBitmap(imagePaths.get(position),
				600, 440));

		((ViewPager) container).addView(imageView, 0);
		return imageView;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}

	/**
	 * Returns null if the file is missing. Other decode failures propagate; the streams are closed
	 * either way.
	 */
	public static Bitmap decodeSampledBitmap(String path, int width, int height) {
		Bitmap exact = null;
		try {
			// Decode image size
			BitmapFactory.Options options = new BitmapFactory.Options();
			// Reads only the header into outWidth and outHeight and allocates no pixels, so the
			// stream has to be reopened for the real decode below.
			options.inJustDecodeBounds = true;
			try (FileInputStream bounds = new FileInputStream(path)) {
				BitmapFactory.decodeStream(bounds, null, options);
			}
			// Calculate the power-of-two inSampleSize
			int sampleSize = 1;
			// Doubles while both halved dimensions still meet the target. For a 2400x1800 file and
			// a 600x440 target it goes 1, 2, 4, then stops because 2400/4/2 = 300 is under 600, so
			// the decode comes out near 600x450.
			while (options.outWidth / sampleSize / 2 >= width
					&& options.outHeight / sampleSize / 2 >= height) {
				sampleSize *= 2;
			}
			// Decode bitmap with inSampleSize set
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inSampleSize = sampleSize;
			try (FileInputStream pixels = new FileInputStream(path)) {
				exact = BitmapFactory.decodeStream(pixels, null,
						opts);
			}
		} catch (IOException e) {
		}
		return exact;
	}

}
