// Stand-in for the second ad network's SDK, which is not rebuilt here: nothing to start.
package com.startapp.android.publish.adsCommon;

import android.app.Activity;

public class StartAppSDK {
	public static void init(Activity activity, String developerId, String appId,
			SDKAdPreferences preferences, boolean returnAds) {
	}
}
