// Stand-in for the second ad network's SDK, which is not rebuilt here: an ad.
package com.startapp.android.publish.adsCommon;

public abstract class Ad {
}
