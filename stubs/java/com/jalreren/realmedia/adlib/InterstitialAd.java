/*
 * Stand-in for the ad network's interstitial: it never finds an ad, so every retrieveAd answers
 * onAdNotFound.
 */
package com.jalreren.realmedia.adlib;

import android.content.Context;
import android.content.Intent;

public class InterstitialAd {

	public interface InterstitialAdViewListener {
		void onAdRetrieved(Intent intentToStart);
		void onAdNotFound();
	}

	private InterstitialAdViewListener listener;

	public InterstitialAd(Context context, String adKey, String adPosition) {
	}

	public void setAdViewListener(InterstitialAdViewListener listener) {
		this.listener = listener;
	}

	public void retrieveAd() {
		if (listener != null) {
			listener.onAdNotFound();
		}
	}
}
