package com.altelor.bridalsuitphotoeditor;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import app.remote.AdConfig;
import app.remote.RemoteDataLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * The start: the editor screen, the ads and the folders that the other screens list.
 */
public class MainActivity extends Activity implements View.OnClickListener {

	public static AdManager adManager;
	/**
	 * The folder of saved pictures, listed by ViewFilesActivity with choice 1.
	 */
	public static String savedImagesPath;
	/**
	 * The folder of frames downloaded at start-up, listed by ViewFilesActivity with choice 3.
	 */
	String framesPath;
	LinearLayout llAds;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		adManager = new AdManager(this, this);
		savedImagesPath = folder("SavedImages");
		framesPath = folder("Frames");
		llAds = (LinearLayout) findViewById(R.id.llAds);

		findViewById(R.id.btnPhotos).setOnClickListener(this);

		new StartupTask().execute();
	}

	/**
	 * Fetches the ad config and downloads the listed frames that the frames folder lacks, then
	 * shows the banner that the config chose. A server that doesn't answer leaves the default
	 * config and no new frames.
	 */
	class StartupTask extends AsyncTask<Void, Void, AdConfig> {

		@Override
		protected AdConfig doInBackground(Void... params) {
			RemoteDataLoader loader = new RemoteDataLoader(MainActivity.this);
			AdConfig config = loader.fetchAdConfig(getPackageName(), getString(R.string.ad_config_url));
			// fetchFrames puts frame_path, the address, in label and frame_name in url.
			for (ShareInfo frame : loader.fetchFrames(getPackageName(), getString(R.string.frames_url))) {
				File file = new File(framesPath, frame.getUrl());
				if (!file.exists()) {
					download(frame.getLabel(), file);
				}
			}
			return config;
		}

		@Override
		protected void onPostExecute(AdConfig config) {
			adManager.configure(config);
			adManager.showBanner(llAds);
		}
	}

	static void download(String address, File file) {
		try (InputStream in = new URL(address).openStream();
				OutputStream out = new FileOutputStream(file)) {
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			file.delete();
		}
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
