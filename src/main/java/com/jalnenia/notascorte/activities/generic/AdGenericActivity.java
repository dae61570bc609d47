/*
 * Base activity that puts a 320x50 banner in the layout's banner container and can request a
 * 320x480 interstitial, acting as that ad's listener. Both store the ad section in
 * currentSectionAd, so when no interstitial is found, the banner for that same section is shown
 * instead.
 */
package com.jalnenia.notascorte.activities.generic;

import android.app.Activity;
import android.content.Intent;
import android.widget.RelativeLayout;

import com.jalreren.realmedia.adlib.AdView;
import com.jalreren.realmedia.adlib.InterstitialAd;
import com.jalnenia.notascorte.R;

public class AdGenericActivity extends Activity implements InterstitialAd.InterstitialAdViewListener {

	protected AdView adViewBanner;
	protected InterstitialAd adInterstitial;
	protected boolean interstitialShown = false;
	protected boolean needReloadAllAd = false;
	private String currentSectionAd = "";

	protected void showBanner(String sectionAd) {
		this.currentSectionAd = sectionAd;
		adViewBanner = new AdView(this, 0, sectionAd, "320x50");
		RelativeLayout rlMain = (RelativeLayout) findViewById(R.id.banner_notascorte_layout);
		// Existing children are removed so that repeated calls replace the banner instead of
		// stacking them.
		rlMain.removeAllViews();
		rlMain.addView(adViewBanner);
	}

	public void showInterstitial(String sectionAd) {
		this.currentSectionAd = sectionAd;
		adInterstitial = new InterstitialAd(this, sectionAd, "320x480");
		adInterstitial.setAdViewListener(this);
		adInterstitial.retrieveAd();
	}

	@Override
	public void onAdRetrieved(Intent intentToStart) {
		// The ad is launched only if showInterstitial created one, under request code 4.
		if (adInterstitial != null) {
			startActivityForResult(intentToStart, 4);
			this.interstitialShown = true;
		}
	}

	@Override
	public void onAdNotFound() {
		this.interstitialShown = false;
		// Building the banner touches views, so it runs on the UI thread in case this callback
		// arrives on another thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				showBanner(currentSectionAd);
			}
		});
	}

}
