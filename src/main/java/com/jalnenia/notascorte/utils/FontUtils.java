/*
 * Loads a font from the app's assets and sets it on a text view.
 */
package com.jalnenia.notascorte.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

public class FontUtils {

	/**
	 * Sets the font assets/fonts/<fontName>.ttf on the view.
	 */
	public static void setCustomfont(Context ctx, TextView view, String fontName) {
		// The font file is loaded again on every call.
		Typeface font = Typeface.createFromAsset(ctx.getAssets(), "fonts/" + fontName + ".ttf");
		view.setTypeface(font);
	}
}
