// Stand-in for the Google Mobile Ads SDK, which no registry here serves: no ad network is called.
package com.google.android.gms.ads;

/** Told by an ad when it has loaded. */
public abstract class AdListener {

	public void onAdLoaded() {
	}
}
