/*
 * Stand-in for the ad network's banner view: a plain grey box of the banner's size that never
 * loads an ad.
 */
package com.jalreren.realmedia.adlib;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;

public class AdView extends View {

	/**
	 * adPosition is the banner size, for example "320x50".
	 */
	public AdView(Context context, int adType, String adKey, String adPosition) {
		super(context);
		String[] size = adPosition.split("x");
		float density = context.getResources().getDisplayMetrics().density;
		setLayoutParams(new RelativeLayout.LayoutParams((int) (Integer.parseInt(size[0]) * density),
				(int) (Integer.parseInt(size[1]) * density)));
		setBackgroundColor(Color.LTGRAY);
	}
}
