/*
 * Shows a Snackbar on the given view with white single-line text and its bottom margin reduced by
 * the navigation bar height. The background colour depends on the night-mode setting. show only
 * passes its arguments through to buildAndShow.
 */
package com.nornelio.wordsbase.view;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.material.R;
import com.google.android.material.snackbar.Snackbar;
import com.nornelio.wordsbase.ColorRes;
import com.nornelio.wordsbase.common.DeviceInfo;
import com.nornelio.wordsbase.storage.Settings;

public class SnackbarHelper {

	public static void show(final Context context, final View view, final String message, final int duration) {
		buildAndShow(context, view, message, duration);
	}

	private static void buildAndShow(final Context context, final View view, final String message, final int duration) {
		Snackbar snackbar = Snackbar.make(view, message, duration);
		// If the text view is missing or the cast fails, the exception is swallowed and the
		// snackbar still shows with its default text style.
		try {
			((TextView) snackbar.getView().findViewById(R.id.snackbar_text)).setTextColor(Color.WHITE);
			((TextView) snackbar.getView().findViewById(R.id.snackbar_text)).setSingleLine(true);
		} catch(Exception e) {
		}
		try {
			// The cast assumes the parent supplies FrameLayout params. If it supplies another
			// type, the exception is caught and the margin is left unchanged.
			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) snackbar.getView().getLayoutParams();
			params.setMargins(params.leftMargin, params.topMargin, params.rightMargin, params.bottomMargin - DeviceInfo.getNavigationBarHeight(context));
			snackbar.getView().setLayoutParams(params);
		} catch(Exception e) {}
		View sbView = snackbar.getView();
		sbView.setBackgroundColor(Settings.getInstance().isNightMode() ? context.getResources().getColor(ColorRes.night_theme_secondary) : context.getResources().getColor(ColorRes.theme_accent));
		snackbar.show();
	}

}
