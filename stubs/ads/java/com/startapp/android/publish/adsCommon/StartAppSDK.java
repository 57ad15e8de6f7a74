// Stand-in for the second ad network's SDK, which is not rebuilt here: it only keeps the app id
// that the ads' loads need.
package com.startapp.android.publish.adsCommon;

import android.app.Activity;

public class StartAppSDK {
	/** The app id given to init; without one, every load fails as the network refuses it. */
	private static String appId;

	/**
	 * Only the app id is kept; every other argument is ignored.
	 */
	public static void init(Activity activity, String developerId, String appId,
			SDKAdPreferences preferences, boolean returnAds) {
		StartAppSDK.appId = appId;
	}

	public static boolean hasAppId() {
		return appId != null && !appId.isEmpty();
	}
}
