// Stand-in for the ad network's SDK, which is not rebuilt here: an ad request.
package com.google.android.gms.ads;

public class AdRequest {
	/** The code that a load without an ad unit id reports. */
	public static final int ERROR_CODE_INVALID_REQUEST = 1;

	public static class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
