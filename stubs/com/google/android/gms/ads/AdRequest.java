package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads request: built empty, as the app's callers build it.
 */
public class AdRequest {

	public static class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
