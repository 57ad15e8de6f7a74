// Stand-in for the ad network's SDK, which is not rebuilt here: a banner's size.
package com.google.android.gms.ads;

public class AdSize {
	public static final AdSize g = new AdSize(320, 50);

	final int width;
	final int height;

	AdSize(int width, int height) {
		this.width = width;
		this.height = height;
	}
}
