package com.altelor.bridalsuitphotoeditor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdView;

import java.io.File;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	static final File DATA = new File("stubs/server/data");
	StubServer server;

	/** The stand-in server, at the port that the app's settings name. */
	static StubServer startServer() throws Exception {
		Uri address = Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.ad_config_url));
		return new StubServer(address.getPort(), DATA);
	}

	@Before
	public void setUp() throws Exception {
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
		shadowOf(Looper.getMainLooper()).idle();

		LinearLayout llAds = activity.findViewById(R.id.llAds);
		assertEquals(AdView.class, llAds.getChildAt(0).getClass());
		String[] served = new File(DATA, "frames").list();
		String[] held = new File(activity.framesPath).list();
		Arrays.sort(served);
		Arrays.sort(held);
		assertArrayEquals(served, held);
	}
}
