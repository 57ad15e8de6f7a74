// Stand-in for the ad network's SDK, which is not rebuilt here: a full-screen ad, shown as a
// Toast naming its network. A load without an ad unit id fails later on the main thread.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class InterstitialAd {
	private final Context context;
	private String adUnitId;
	private AdListener listener;
	private boolean loaded;

	public InterstitialAd(Context context) {
		this.context = context;
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd(AdRequest request) {
		// This stub counts an ad as loaded at once and never calls back on success. The real
		// InterstitialAd stays unloaded until a fetch ends and tells the listener.
		loaded = adUnitId != null && !adUnitId.isEmpty();
		if (!loaded) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				public void run() {
					if (listener != null) {
						listener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
					}
				}
			});
		}
	}

	/** Whether an ad is loaded. */
	public boolean isLoaded() {
		return loaded;
	}

	/** Shows the loaded ad once. */
	public void show() {
		// Only the Toast stands in for the ad, and no listener callback follows it.
		if (loaded) {
			loaded = false;
			Toast.makeText(context, "AdMob interstitial", Toast.LENGTH_SHORT).show();
		}
	}
}
