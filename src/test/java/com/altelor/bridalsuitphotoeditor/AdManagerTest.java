package com.altelor.bridalsuitphotoeditor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.LinearLayout;

import app.remote.AdConfig;

import com.google.android.gms.ads.AdView;
import com.startapp.android.publish.ads.banner.Banner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {

	static Class<?> bannerShown(int activeAds, String admobBanner) {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		AdConfig config = new AdConfig();
		config.setActiveAds(activeAds);
		config.setAdmobBanner(admobBanner);
		AdManager adManager = new AdManager(activity, activity);
		adManager.configure(config);
		LinearLayout layout = new LinearLayout(activity);
		adManager.showBanner(layout);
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
		assertEquals(Banner.class, bannerShown(1, null));
	}
}
