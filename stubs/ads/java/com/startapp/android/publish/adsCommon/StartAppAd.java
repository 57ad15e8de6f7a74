// Stand-in for the second ad network's SDK, which is not rebuilt here: a full-screen ad, shown
// as a Toast naming its network. Its load succeeds when StartAppSDK has an app id and fails
// without one, reported later on the main thread; the splash and automatic ads have no stand-in.
package com.startapp.android.publish.adsCommon;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

public class StartAppAd extends Ad {
	public enum AdMode {
		AUTOMATIC
	}

	public StartAppAd(Context context) {
	}

	/**
	 * The mode is ignored. The result depends only on the app id, not on any fetch.
	 */
	public void loadAd(AdMode mode, final AdEventListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (StartAppSDK.hasAppId()) {
					listener.onReceiveAd(StartAppAd.this);
				} else {
					listener.onFailedToReceiveAd(StartAppAd.this);
				}
			}
		});
	}

	/**
	 * Always shows the Toast and returns true, even when no load has succeeded.
	 */
	public boolean showAd(Context context) {
		Toast.makeText(context, "StartApp interstitial", Toast.LENGTH_SHORT).show();
		return true;
	}

	public static void disableSplash() {
	}

	public static void enableAutoInterstitial() {
	}

	public static void disableAutoInterstitial() {
	}
}
