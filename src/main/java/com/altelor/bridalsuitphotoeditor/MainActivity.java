package com.altelor.bridalsuitphotoeditor;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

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

	/**
	 * Static, and replaced with a new one by each onCreate.
	 */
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
	/**
	 * The editor: the camera preview, then the photo, with the chosen frame on top.
	 */
	FrameLayout editor;
	Camera camera;
	CameraPreview preview;
	ClothOverlayView frameView;

	/**
	 * Used only for the permission request; onRequestPermissionsResult acts on nothing else.
	 */
	static final int REQUEST_CAMERA = 1;
	static final int REQUEST_FRAME = 3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		adManager = new AdManager(this, this);
		savedImagesPath = folder("SavedImages");
		framesPath = folder("Frames");
		llAds = findViewById(R.id.llAds);
		editor = findViewById(R.id.editor);

		findViewById(R.id.btnCapture).setOnClickListener(this);
		findViewById(R.id.btnFrames).setOnClickListener(this);
		findViewById(R.id.btnSave).setOnClickListener(this);
		findViewById(R.id.btnPhotos).setOnClickListener(this);

		if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
			openCamera();
		} else {
			ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.CAMERA }, REQUEST_CAMERA);
		}

		// The network and file work run off the main thread, and the banner waits for their
		// result.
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
			// A frame is fetched only when no file of that name is in the folder. A changed frame
			// served under an old name is not fetched again.
			for (ShareInfo frame : loader.fetchFrames(getPackageName(), getString(R.string.frames_url))) {
				File file = new File(framesPath, frame.getName());
				if (!file.exists()) {
					download(frame.getPath(), file);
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

	/**
	 * A failed or broken download deletes the file, so the next start-up tries it again.
	 */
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

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// An empty result means the request was cancelled. Without the grant the editor has no
		// preview.
		if (requestCode == REQUEST_CAMERA && grantResults.length > 0
				&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			openCamera();
		}
	}

	void openCamera() {
		try {
			// Camera.open() throws when the camera is busy. Then camera stays null, and a capture
			// tap only prints the error that causes.
			camera = Camera.open();
			preview = new CameraPreview(this, camera);
			// Index 0 keeps the preview under the frame view, which is added last.
			editor.addView(preview, 0);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	void releaseCamera() {
		if (camera != null) {
			camera.release();
			camera = null;
		}
	}

	/**
	 * Takes the picture, turned as the preview is, in place of the preview. Empty data changes
	 * nothing.
	 */
	Camera.PictureCallback pictureCallback = new Camera.PictureCallback() {
		public void onPictureTaken(byte[] data, Camera taken) {
			Bitmap picture = BitmapFactory.decodeByteArray(data, 0, data.length);
			if (picture == null) {
				return;
			}
			Matrix turn = new Matrix();
			// A quarter turn clockwise: a 40×20 picture becomes 20×40, its left half on top.
			turn.postRotate(90);
			BitmapStore.getInstance().setOriginal(Bitmap.createBitmap(picture, 0, 0,
					picture.getWidth(), picture.getHeight(), turn, true));
			// The camera is released only once a picture was decoded, so empty data keeps the
			// preview.
			releaseCamera();
			editor.removeView(preview);
			// Also at index 0, under any frame already shown.
			editor.addView(new ImageTransformView(MainActivity.this, BitmapStore.getInstance().getOriginal()), 0);
		}
	};

	/**
	 * Puts the frame that ViewFilesActivity returned on top of the editor, in place of an earlier
	 * one.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_FRAME && resultCode == RESULT_OK) {
			try {
				// A result without an intent throws here, before the old frame is removed, so that
				// frame stays.
				Bitmap frame = ImagePagerAdapter.decodeSampledBitmap(data.getStringExtra("FILE_PATH"),
						editor.getWidth(), editor.getHeight());
				editor.removeView(frameView);
				frameView = new ClothOverlayView(this, frame);
				editor.addView(frameView);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Writes what the editor shows as a PNG with a new name into savedImagesPath.
	 */
	void save() {
		try {
			// At 4 bytes a pixel, a 1080×1920 editor takes about 8 MB. A zero width or height,
			// before layout, throws and is caught.
			Bitmap picture = Bitmap.createBitmap(editor.getWidth(), editor.getHeight(), Bitmap.Config.ARGB_8888);
			editor.draw(new Canvas(picture));
			File file = new File(savedImagesPath, "photo_" + System.currentTimeMillis() + ".png");
			try (OutputStream out = new FileOutputStream(file)) {
				// PNG is lossless, so the quality argument has no effect.
				picture.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			Toast.makeText(this, "Saved", Toast.LENGTH_SHORT).show();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		// The camera is held for the whole device; releasing it lets other apps open it.
		releaseCamera();
		super.onDestroy();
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
		case R.id.btnCapture:
			try {
				camera.takePicture(null, null, pictureCallback);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			break;
		case R.id.btnFrames:
			// Choice 3 returns the tapped file, which onActivityResult reads as FILE_PATH.
			openFiles(3, framesPath, REQUEST_FRAME);
			break;
		case R.id.btnSave:
			save();
			break;
		case R.id.btnPhotos:
			// Request code 1: onActivityResult acts only on REQUEST_FRAME, so whatever this list
			// returns is ignored.
			openFiles(1, savedImagesPath, 1);
			break;
		}
	}
}
