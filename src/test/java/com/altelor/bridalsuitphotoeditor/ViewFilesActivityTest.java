/*
 * Exercises ViewFilesActivity's two list choices over MainActivity.savedImagesPath. setUp runs
 * MainActivity once, which sets that static path, then writes two 4 by 4 PNGs with distinct
 * modification times. Choice 1 lists the files newest first and opens ViewPicActivity at the
 * tapped position. Choice 3 returns the tapped file's path and position as the result and
 * finishes.
 */
package com.altelor.bridalsuitphotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.GridView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ViewFilesActivityTest {
	File older;
	File newer;

	@Before
	public void setUp() throws Exception {
		// Runs AsyncTask background work inline on the calling thread, as in MainActivityTest.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// Needed for its side effect: onCreate sets the static savedImagesPath and creates the
		// folder.
		Robolectric.buildActivity(MainActivity.class).setup();
		older = png(MainActivity.savedImagesPath, "a.png", 4, 4);
		newer = png(MainActivity.savedImagesPath, "b.png", 4, 4);
		// Setting different times fixes the order, since the newer file must be listed first.
		older.setLastModified(1000000L);
		newer.setLastModified(2000000L);
	}

	static File png(String dir, String name, int width, int height) throws Exception {
		File file = new File(dir, name);
		try (FileOutputStream out = new FileOutputStream(file)) {
			Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}

	static ViewFilesActivity open(int choice, String path) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ViewFilesActivity.class)
				.putExtra("choice", choice).putExtra("path", path);
		ViewFilesActivity activity = Robolectric.buildActivity(ViewFilesActivity.class, intent).setup().get();
		// Runs work posted to the main looper during setup before the test reads the list.
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	@Test
	public void myPhotosListsNewestFirstAndTapOpensViewerAtPosition() {
		ViewFilesActivity activity = open(1, MainActivity.savedImagesPath);
		// imagePaths is static on ViewFilesActivity and lists the newer file first.
		assertEquals(Arrays.asList(newer.getAbsolutePath(), older.getAbsolutePath()), ViewFilesActivity.imagePaths);

		GridView grid = activity.findViewById(R.id.gridview);
		// Position 1 is the older file, because the list is sorted newest first.
		grid.performItemClick(null, 1, 1);

		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(ViewPicActivity.class.getName(), started.getComponent().getClassName());
		assertEquals(older.getAbsolutePath(), started.getStringExtra("IMG_PATH"));
		// The viewer gets both the tapped path and its position in imagePaths.
		assertEquals(1, started.getIntExtra("pos", -1));
	}

	@Test
	public void framesChoiceReturnsTappedFile() {
		// Choice 3 accepts any folder; the saved-images folder serves here.
		ViewFilesActivity activity = open(3, MainActivity.savedImagesPath);
		GridView grid = activity.findViewById(R.id.gridview);
		grid.performItemClick(null, 0, 0);

		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		Intent result = shadowOf(activity).getResultIntent();
		// Position 0 is the newer file, which is returned as FILE_PATH.
		assertEquals(newer.getAbsolutePath(), result.getStringExtra("FILE_PATH"));
		assertEquals(0, result.getIntExtra("POSITION", -1));
		assertTrue(activity.isFinishing());
	}
}
