// Stand-in for the Google Mobile Ads SDK, which no registry here serves: no ad network is called.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Full-screen ad. As a network load would, loadAd reports onAdLoaded later on the main thread; the
 * ad then stays loaded until show() consumes it. show() on an ad that is not loaded does nothing.
 */
public final class InterstitialAd {

	/** How long a load takes, as a network round trip would. */
	static final long LOAD_MILLIS = 1000;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private AdListener listener;
	private boolean loaded;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd(AdRequest request) {
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				loaded = true;
				if (listener != null) {
					listener.onAdLoaded();
				}
			}
		}, LOAD_MILLIS);
	}

	public boolean isLoaded() {
		return loaded;
	}

	/**
	 * Only clears the flag, whereas the SDK's show() opens the full-screen ad.
	 */
	public void show() {
		loaded = false;
	}
}
