// Stand-in for the ad network's SDK, which is not rebuilt here: nothing to start.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
	/**
	 * Does nothing in this stub, whereas the real one starts the SDK.
	 */
	public static void initialize(Context context, String appId) {
	}
}
