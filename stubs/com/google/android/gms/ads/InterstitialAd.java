/*
 * Stand-in for Google Mobile Ads' interstitial, which is not rebuilt here: no network and no ad
 * is drawn. loadAd marks an ad loaded at once and show uses it up.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

	private boolean loaded;

	public InterstitialAd(Context context) {
	}

	public void loadAd(AdRequest request) {
		loaded = true;
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void show() {
		loaded = false;
	}
}
