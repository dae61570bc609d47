/*
 * Builds and shows alert dialogs with a title, a message and one accept button labelled from
 * R.string.accept.
 */
package com.jalnenia.notascorte.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.jalnenia.notascorte.R;

public class DialogUtils {

	public static void showAlertDialog(Context ctx, String message, String title) {
		showAlertDialog(ctx, message, title, null);
	}

	/**
	 * Shows an alert with a single accept button, which runs onAccept when given.
	 */
	public static void showAlertDialog(Context ctx, String message, String title, DialogInterface.OnClickListener onAccept) {
		// A dialog with a listener can't be dismissed by back or by an outside touch, so leaving
		// it means pressing accept.
		new AlertDialog.Builder(ctx)
				.setTitle(title)
				.setMessage(message)
				.setCancelable(onAccept == null)
				.setPositiveButton(ctx.getResources().getString(R.string.accept), onAccept)
				.show();
	}
}
