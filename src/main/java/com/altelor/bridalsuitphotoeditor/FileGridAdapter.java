/*
 * Presents the static image path list held by ViewFilesActivity as a grid. Count, items and cell
 * images all read that list, so addItem and clearItems change what the activity itself holds. Each
 * cell loads its image from the file at its path.
 */
package com.altelor.bridalsuitphotoeditor;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.io.File;

public class FileGridAdapter extends BaseAdapter {

	private final LayoutInflater inflater;

	@Override
	public Object getItem(int position) {
		return getItemPath(position);
	}

	public FileGridAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	void addItem(String path) {
		ViewFilesActivity.imagePaths.add(path);
	}

	void clearItems() {
		ViewFilesActivity.imagePaths.clear();
	}

	@Override
	public int getCount() {
		return ViewFilesActivity.imagePaths.size();
	}

	public String getItemPath(int position) {
		return ViewFilesActivity.imagePaths.get(position);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final View view;

		// A null convertView means no recycled cell is available, so one is inflated. A recycled
		// cell already carries its ImageView in the tag.
		if (convertView == null) {
			view = inflater.inflate(R.layout.grid_item, parent, false);
			// cache the image view in the tag to avoid repeated lookups
			view.setTag(R.id.picture, view.findViewById(R.id.picture));
		} else {
			view = convertView;
		}

		((ImageView) view.getTag(R.id.picture)).setImageURI(Uri.fromFile(new File(getItemPath(position))));

		return view;
	}

	/**
	 * Ids are the positions themselves, so an item's id changes when earlier paths are added or
	 * removed.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}
}
