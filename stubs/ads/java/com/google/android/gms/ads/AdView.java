// Stand-in for the ad network's SDK, which is not rebuilt here: a banner is a plain box naming
// its network. A load without an ad unit id fails later on the main thread, as the network
// refuses such a request.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {
	private String adUnitId;
	private AdListener listener;

	public AdView(Context context) {
		super(context);
		setText("AdMob");
		setGravity(Gravity.CENTER);
		setTextColor(Color.WHITE);
		setBackgroundColor(Color.rgb(0x1E, 0x88, 0xE5));
	}

	public void setAdSize(AdSize size) {
		setMinHeight((int) (size.height * getResources().getDisplayMetrics().density));
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	/**
	 * The request is ignored. With an ad unit id this stub never calls the listener, whereas the
	 * real AdView fetches an ad and reports the result.
	 */
	public void loadAd(AdRequest request) {
		if (adUnitId == null || adUnitId.isEmpty()) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				public void run() {
					if (listener != null) {
						listener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
					}
				}
			});
		}
	}
}
