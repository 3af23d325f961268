// Stand-in for the Google Mobile Ads SDK, which no registry here serves: no ad network is called.
package com.google.android.gms.ads;

/** A request for an ad; it carries nothing. */
public final class AdRequest {

	private AdRequest() {
	}

	public static final class Builder {

		/**
		 * Always builds an empty request, whereas the SDK's carries targeting set on its Builder.
		 */
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
