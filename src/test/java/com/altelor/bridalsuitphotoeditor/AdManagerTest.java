/*
 * Checks which banner view AdManager puts into a layout for a given AdConfig, and that a failing
 * StartApp banner is replaced after a delay. bannerShown builds a full MainActivity, configures a
 * fresh AdManager and shows the banner in a new LinearLayout. It then runs the main looper so
 * posted work finishes before reading the class of the layout's single child.
 */
package com.altelor.bridalsuitphotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;

import app.remote.AdConfig;

import com.google.android.gms.ads.AdView;
import com.startapp.android.publish.ads.banner.Banner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {

	static Class<?> bannerShown(int activeAds, String admobBanner) {
		// setup() runs onCreate, which makes MainActivity's own static adManager; the test
		// configures a separate instance.
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		AdConfig config = new AdConfig();
		config.setActiveAds(activeAds);
		config.setAdmobBanner(admobBanner);
		AdManager adManager = new AdManager(activity, activity);
		adManager.configure(config);
		LinearLayout layout = new LinearLayout(activity);
		adManager.showBanner(layout);
		// Runs the tasks posted to the main looper, so a banner added by posted work is counted.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, layout.getChildCount());
		return layout.getChildAt(0).getClass();
	}

	@Test
	public void activeAdsOneShowsAdMobBanner() {
		assertEquals(AdView.class, bannerShown(1, "banner-unit"));
	}

	@Test
	public void otherActiveAdsShowsStartAppBanner() {
		assertEquals(Banner.class, bannerShown(2, "banner-unit"));
	}

	@Test
	public void adMobBannerWithoutUnitIdFallsBackToStartApp() {
		// active_ads 1 without an AdMob banner unit falls back to the StartApp Banner.
		assertEquals(Banner.class, bannerShown(1, null));
	}

	@Test
	public void failedStartAppLoadsWaitBeforeTheNextOne() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		LinearLayout layout = new LinearLayout(activity);
		activity.setContentView(layout);
		AdManager adManager = new AdManager(activity, activity);
		// The config of a device that can't reach the server: StartApp alone, with no app id, so
		// every StartApp load fails.
		adManager.configure(new AdConfig());
		adManager.showBanner(layout);
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		// Runs posted tasks one by one, capped at 100 so the loop always ends. The assert below
		// then requires that nothing is left due now, so a failed load must not retry at once.
		for (int task = 0; task < 100 && !looper.isIdle(); task++) {
			looper.runOneTask();
		}
		assertTrue(looper.isIdle());

		View banner = layout.getChildAt(0);
		// Advancing the clock by RETRY_DELAY_MS must run the retry, which puts a different view in
		// the first slot.
		looper.idleFor(Duration.ofMillis(AdManager.RETRY_DELAY_MS));
		assertNotSame(banner, layout.getChildAt(0));
	}
}
