// Stand-in for the Google Mobile Ads SDK, which no registry here serves: no ad network is called.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** Banner view inflated from the layout; a loaded banner is the plain word "Ad". */
public class AdView extends TextView {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Ignores the request and only sets text, whereas the SDK's AdView fetches and shows a banner.
	 */
	public void loadAd(AdRequest request) {
		setText("Ad");
	}
}
