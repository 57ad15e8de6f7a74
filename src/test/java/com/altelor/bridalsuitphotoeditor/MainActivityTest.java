/*
 * Runs MainActivity end to end under Robolectric against a StubServer that serves
 * stubs/server/data on the port named in ad_config_url. AsyncTask background work is made to run
 * inline, so StartupTask's fetch and frame downloads finish during setup. The tests cover start-up
 * (camera permission request, AdMob banner, downloaded frames matching the served ones) and
 * capture (rotation, editor swap, camera release). They also cover picking a frame through
 * ViewFilesActivity and saving the editor as a PNG.
 */
package com.altelor.bridalsuitphotoeditor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Looper;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {
	static final File DATA = new File("stubs/server/data");
	StubServer server;

	/** The stand-in server, at the port that the app's settings name. */
	static StubServer startServer() throws Exception {
		// Only the port is taken from the app's URL.
		Uri address = Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.ad_config_url));
		return new StubServer(address.getPort(), DATA);
	}

	@Before
	public void setUp() throws Exception {
		// Runnable::run executes each AsyncTask's background work at once on the calling thread.
		// The result still reaches onPostExecute through the main looper, which the tests idle.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		server = startServer();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void startUpShowsServedBannerAndDownloadsFrames() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Idling delivers StartupTask's result, so the banner is in llAds before it is checked.
		shadowOf(Looper.getMainLooper()).idle();

		// Without the permission the camera is asked for, and the rest of the screen works.
		assertEquals(Manifest.permission.CAMERA, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
		LinearLayout llAds = activity.findViewById(R.id.llAds);
		assertEquals(AdView.class, llAds.getChildAt(0).getClass());
		String[] served = new File(DATA, "frames").list();
		String[] held = new File(activity.framesPath).list();
		// File.list gives no fixed order, so both lists are sorted before comparing.
		Arrays.sort(served);
		Arrays.sort(held);
		// framesPath holds exactly the served frames, no more and no fewer.
		assertArrayEquals(served, held);
	}

	@Test
	public void capturedPictureIsTurnedIntoEditorAndStore() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		Camera camera = activity.camera;
		// After the surface reports a size, the camera must be previewing and the preview must be
		// the editor's bottom child.
		shadowOf(activity.preview).getFakeSurfaceHolder().emitSurfaceChanged(0, 320, 240);
		assertSame(activity.preview, activity.editor.getChildAt(0));
		assertTrue(shadowOf(camera).isPreviewing());

		// The host's camera hands the callback no picture: nothing changes.
		activity.findViewById(R.id.btnCapture).performClick();
		// The preview is still the bottom child, so the callback returned without changing the
		// editor.
		assertSame(activity.preview, activity.editor.getChildAt(0));

		// The test plays the camera: left half red, right half blue.
		Bitmap picture = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
		picture.eraseColor(Color.BLUE);
		Paint red = new Paint();
		red.setColor(Color.RED);
		// The left 20 of 40 columns are red.
		new Canvas(picture).drawRect(0, 0, 20, 20, red);
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		// JPEG alters colors slightly even at quality 100, hence the thresholds of 200 and 60
		// below.
		picture.compress(Bitmap.CompressFormat.JPEG, 100, jpeg);
		// Called directly with the encoded bytes, as the camera would call it.
		activity.pictureCallback.onPictureTaken(jpeg.toByteArray(), camera);

		Bitmap stored = BitmapStore.getInstance().getOriginal();
		// The 40 by 20 picture, turned 90 degrees, becomes 20 wide and 40 high.
		assertEquals(20, stored.getWidth());
		assertEquals(40, stored.getHeight());
		// Turned clockwise, as the preview is: the left half is now on top.
		assertTrue(Color.red(stored.getPixel(10, 5)) > 200 && Color.blue(stored.getPixel(10, 5)) < 60);
		// A point in the lower half, y 35, must be blue: the former right half.
		assertTrue(Color.blue(stored.getPixel(10, 35)) > 200 && Color.red(stored.getPixel(10, 35)) < 60);
		assertTrue(activity.editor.getChildAt(0) instanceof ImageTransformView);
		// The view's static bitmap is the very object the store holds.
		assertSame(stored, ImageTransformView.bitmap);
		// The callback released the camera after taking the picture.
		assertTrue(shadowOf(camera).isReleased());
	}

	@Test
	public void pickedFrameShowsOnTopAndIsSaved() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Delivers StartupTask's result; the frame downloads already ran inline during setup.
		shadowOf(Looper.getMainLooper()).idle();

		activity.findViewById(R.id.btnFrames).performClick();
		Intent pick = shadowOf(activity).getNextStartedActivity();
		assertEquals(activity.framesPath, pick.getStringExtra("path"));
		// Starts ViewFilesActivity from the intent MainActivity sent, so it lists the downloaded
		// frames.
		ViewFilesActivity frames = Robolectric.buildActivity(ViewFilesActivity.class, pick).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		((GridView) frames.findViewById(R.id.gridview)).performItemClick(null, 0, 0);
		Intent picked = shadowOf(frames).getResultIntent();
		// Hands that result to MainActivity.onActivityResult under the request code it used.
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, picked);
		shadowOf(Looper.getMainLooper()).idle();
		// The overlay is the last child, so it draws above the picture.
		assertTrue(activity.editor.getChildAt(activity.editor.getChildCount() - 1) instanceof ClothOverlayView);

		activity.findViewById(R.id.btnSave).performClick();
		assertEquals("Saved", ShadowToast.getTextOfLatestToast());
		File[] saved = new File(MainActivity.savedImagesPath).listFiles();
		assertEquals(1, saved.length);
		Bitmap png = BitmapFactory.decodeFile(saved[0].getPath());
		Bitmap frame = BitmapFactory.decodeFile(picked.getStringExtra("FILE_PATH"));
		// The saved PNG's centre pixel equals the frame's centre pixel, so the overlay covers the
		// editor's centre and is saved as drawn.
		assertEquals(frame.getPixel(frame.getWidth() / 2, frame.getHeight() / 2),
				png.getPixel(png.getWidth() / 2, png.getHeight() / 2));
	}
}
