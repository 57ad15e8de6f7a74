// Stand-in for the second ad network's SDK, which is not rebuilt here: a banner is a plain box
// naming its network. Its load succeeds when StartAppSDK has an app id and fails without one,
// reported later on the main thread.
package com.startapp.android.publish.ads.banner;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

import com.startapp.android.publish.adsCommon.StartAppSDK;

public class Banner extends TextView {

	public Banner(Activity activity, final BannerListener listener) {
		super(activity);
		setText("StartApp");
		setGravity(Gravity.CENTER);
		setTextColor(Color.WHITE);
		setBackgroundColor(Color.rgb(0xE6, 0x51, 0x00));
		setMinHeight((int) (50 * getResources().getDisplayMetrics().density));
		// The outcome depends only on StartAppSDK's app id and comes on the main thread after
		// construction. onClick is never called.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (StartAppSDK.hasAppId()) {
					listener.onReceiveAd(Banner.this);
				} else {
					listener.onFailedToReceiveAd(Banner.this);
				}
			}
		});
	}
}
