/*
 * Shows a Toast built on a custom TextView. The view has a night-mode-dependent background, white
 * centred text, padding from dimension resources and an optional typeface. Both public entry
 * points swallow any exception, so a missing resource or another failure shows nothing instead of
 * crashing.
 */
package com.nornelio.wordsbase.view;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.nornelio.wordsbase.ColorRes;
import com.nornelio.wordsbase.DimenRes;
import com.nornelio.wordsbase.storage.Settings;

public class ToastHelper {

	public static void show(final Context context, final String message, final int duration, final Typeface tf) {
		try {
			buildAndShow(context, message, duration, tf);
		} catch (Exception e) {

		}
	}

	private static void buildAndShow(final Context context, final String message, final int duration, final Typeface tf) {
		TextView myView = new TextView(context);
		myView.setBackgroundColor(Settings.getInstance().isNightMode() ? context.getResources().getColor(ColorRes.night_theme_secondary) : context.getResources().getColor(ColorRes.theme_accent));
		myView.setTextColor(context.getResources().getColor(ColorRes.white));
		// Padding is set in the order left, top, right, bottom, so toast_padding2 is the
		// horizontal padding and toast_padding1 the vertical padding.
		myView.setPadding(
				context.getResources().getDimensionPixelSize(DimenRes.toast_padding2),
				context.getResources().getDimensionPixelSize(DimenRes.toast_padding1),
				context.getResources().getDimensionPixelSize(DimenRes.toast_padding2),
				context.getResources().getDimensionPixelSize(DimenRes.toast_padding1));
		myView.setGravity(Gravity.CENTER);
		// getDimension returns pixels, and dividing by the density turns that back into dp, which
		// setTextSize reads as sp. For example, 16 dp at density 2 is 32 px, giving 16 sp.
		myView.setTextSize(context.getResources().getDimension(DimenRes.toast_text) / context.getResources().getDisplayMetrics().density);
		// A null typeface keeps the TextView's default font.
		if (tf != null) {
			myView.setTypeface(tf);
		}
		myView.setText(message);

		Toast myToast = new Toast(context);

		myToast.setDuration(duration);
		myToast.setView(myView);
		myToast.show();
	}

	public static void showResource(final Context context, final int resid, final int duration, final Typeface tf) {
		try {
			// The resource id is resolved to a string here, inside the try, so an unknown id is
			// swallowed as well.
			buildAndShow(context, context.getText(resid).toString(), duration, tf);
		} catch (Exception e) {
		}
	}

}
