package com.altelor.bridalsuitphotoeditor;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.io.File;

/**
 * Grid adapter with no list of its own; it reads and writes the static
 * ViewFilesActivity.imagePaths.
 */
public class FileGridAdapter extends BaseAdapter {

	private final LayoutInflater inflater;

	public FileGridAdapter(Context context) {
		super();
		inflater = LayoutInflater.from(context);
	}

	
	void addItem(String fileName) {
		ViewFilesActivity.imagePaths.add(fileName);
	}

	void clearItems() {
		ViewFilesActivity.imagePaths.clear();
	}

	@Override
	public int getCount() {
		return ViewFilesActivity.imagePaths.size();
	}

	@Override
	public Object getItem(int position) {
		return getItemPath(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so ids change whenever the list is reordered or cleared.
		return position;
	}

	public String getItemPath(int position) {
		return ViewFilesActivity.imagePaths.get(position);
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View view;

		if (convertView == null) {
			view = inflater.inflate(R.layout.grid_item, parent, false);
			// Caches the ImageView in a tag keyed by R.id.picture, so recycled cells skip the
			// findViewById lookup.
			view.setTag(R.id.picture, view.findViewById(R.id.picture));
		} else {
			view = convertView;
		}

		((ImageView) view.getTag(R.id.picture)).setImageURI(Uri.fromFile(new File(getItemPath(position))));

		return view;
	}
}
