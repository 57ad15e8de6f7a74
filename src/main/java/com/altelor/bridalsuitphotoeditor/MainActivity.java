package com.altelor.bridalsuitphotoeditor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import java.io.File;

/**
 * The start: the editor screen, the ads and the folders that the other screens list.
 */
public class MainActivity extends Activity implements View.OnClickListener {

	public static AdManager adManager;
	/**
	 * The folder of saved pictures, listed by ViewFilesActivity with choice 1.
	 */
	public static String savedImagesPath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		adManager = new AdManager(this, this);
		savedImagesPath = folder("SavedImages");

		findViewById(R.id.btnPhotos).setOnClickListener(this);
	}

	/**
	 * A folder of the app's own external files, made if missing.
	 */
	String folder(String name) {
		File dir = new File(getExternalFilesDir(null), name);
		dir.mkdirs();
		return dir.getAbsolutePath();
	}

	void openFiles(int choice, String path, int requestCode) {
		Intent intent = new Intent(this, ViewFilesActivity.class);
		intent.putExtra("choice", choice);
		intent.putExtra("path", path);
		startActivityForResult(intent, requestCode);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnPhotos:
			openFiles(1, savedImagesPath, 1);
			break;
		}
	}
}
