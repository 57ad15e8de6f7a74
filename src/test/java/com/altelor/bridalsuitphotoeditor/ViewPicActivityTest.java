/*
 * Robolectric tests of ViewPicActivity reached the way a user reaches it. setUp sets up
 * MainActivity, writes one picture into MainActivity.savedImagesPath, opens the grid of that
 * folder and clicks its first cell, then builds ViewPicActivity from the intent the grid started.
 * The chosen and deleteDialog helpers press one of the viewer's buttons and return the result for
 * each test to check.
 */
package com.altelor.bridalsuitphotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.arch.lifecycle.Lifecycle;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.widget.GridView;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ViewPicActivityTest {
	File picture;
	ActivityController<ViewPicActivity> controller;
	ViewPicActivity activity;

	@Before
	public void setUp() throws Exception {
		// AsyncTasks run at once on the calling thread, so work that the activities start in the
		// background is done before the next line.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// FileProvider keeps its roots for the process; each test here has other folders.
		Field cache = FileProvider.class.getDeclaredField("sCache");
		// sCache is private and static, so it must be opened up and read with a null instance.
		cache.setAccessible(true);
		((Map<?, ?>) cache.get(null)).clear();
		// MainActivity is set up before savedImagesPath is read on the next lines.
		Robolectric.buildActivity(MainActivity.class).setup();
		picture = ViewFilesActivityTest.png(MainActivity.savedImagesPath, "photo.png", 4, 4);
		// Choice 1 here is the value that the delete test later expects the viewer to send back.
		ViewFilesActivity grid = ViewFilesActivityTest.open(1, MainActivity.savedImagesPath);
		((GridView) grid.findViewById(R.id.gridview)).performItemClick(null, 0, 0);
		// setup takes the activity through create, start and resume, which is why
		// lifecycleFollowsActivity first expects RESUMED.
		controller = Robolectric.buildActivity(ViewPicActivity.class, shadowOf(grid).getNextStartedActivity()).setup();
		activity = controller.get();
	}

	/**
	 * Presses a button and expects a chooser wrapping the real intent, whose stream is a content
	 * Uri of the app's provider ending in the picture's name; the inner intent is returned so each
	 * test can check its action.
	 */
	Intent chosen(int button) {
		activity.findViewById(button).performClick();
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent intent = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		Uri uri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
		assertEquals("content", uri.getScheme());
		assertEquals("com.altelor.bridalsuitphotoeditor.provider", uri.getAuthority());
		assertEquals(picture.getName(), uri.getLastPathSegment());
		return intent;
	}

	@Test
	public void shareSendsProviderUriOfCurrentFile() {
		assertEquals(Intent.ACTION_SEND, chosen(R.id.imgShare).getAction());
	}

	@Test
	public void setAsAttachesProviderUriOfCurrentFile() {
		Intent intent = chosen(R.id.imgWallpaper);
		assertEquals(Intent.ACTION_ATTACH_DATA, intent.getAction());
		// Set as sends the same Uri both as data and as the stream extra.
		assertEquals(intent.getParcelableExtra(Intent.EXTRA_STREAM), intent.getData());
	}

	AlertDialog deleteDialog() {
		activity.findViewById(R.id.imgdelete).performClick();
		return (AlertDialog) ShadowAlertDialog.getLatestDialog();
	}

	@Test
	public void deleteYesRemovesFileAndReopensSavedImages() {
		// The negative button is the one expected to delete; deleteNoKeepsFile shows the positive
		// one keeps the file.
		deleteDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// Work posted to the main thread by the click runs here, before the checks.
		shadowOf(Looper.getMainLooper()).idle();

		assertFalse(picture.exists());
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(ViewFilesActivity.class.getName(), started.getComponent().getClassName());
		assertEquals(MainActivity.savedImagesPath, started.getStringExtra("path"));
		assertEquals(1, started.getIntExtra("choice", 0));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void deleteNoKeepsFile() {
		deleteDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(picture.exists());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void lifecycleFollowsActivity() {
		assertEquals(Lifecycle.State.RESUMED, activity.getLifecycle().getCurrentState());
		controller.pause().stop().destroy();
		assertEquals(Lifecycle.State.DESTROYED, activity.getLifecycle().getCurrentState());
	}
}
