// Stand-in for the ad limiter that gates every ad; with no limiter service here, ads are allowed.
package remote;

import android.content.Context;

public class capture {
	public capture(Context context) {
	}

	public boolean canShowAds() {
		return true;
	}
}
