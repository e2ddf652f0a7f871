/*
 * Shows a purchase prompt whose title and description depend on a variant number. The factory
 * keeps that number in a static field. onSaveInstanceState writes it to the saved state, and
 * onCreateView reads it back before choosing the texts, so a recreated dialog keeps its variant.
 * The download button uses the base class's yes listener, and cancelling the dialog sends a cancel
 * event to analytics.
 */
package com.nornelio.wordsbase.dialogs;

import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.nornelio.wordsbase.IdRes;
import com.nornelio.wordsbase.LayoutRes;
import com.nornelio.wordsbase.StringIds;
import com.nornelio.wordsbase.common.BaseDialogFragment;
import com.nornelio.wordsbase.ui.Analytics;
import com.nornelio.wordsbase.ui.ThemeStyler;

import java.util.Locale;

public class ShopDialog extends BaseDialogFragment {
    private static int variant;

    private TextView titleText = null;
    private TextView descriptionText = null;
    private Button downloadButton = null;

    public static ShopDialog newInstance(Typeface titleTypeface, Typeface defaultTypeface, int argHeight, int argVariant) {
        // The variant lives in a static field, so creating another ShopDialog overwrites it for
        // any instance still on screen.
        variant = argVariant;

        return new ShopDialog();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("variant", variant);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);

        Analytics.getInstance().trackEventWithLabel("store", "dialog", "cancel");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // The current static value is the fallback, so a saved Bundle without the key leaves
            // the variant unchanged.
            variant = savedInstanceState.getInt("variant", variant);
        }

        View view = inflater.inflate(LayoutRes.dialog_shop, container, false);

        ThemeStyler.getInstance().applyDownloadItemTheme(view);

        getDialog();

        titleText = view.findViewById(IdRes.title);
        if (defaultTypeface != null) {
            titleText.setTypeface(defaultTypeface);
        }

        descriptionText = view.findViewById(IdRes.description);
        if (defaultTypeface != null) {
            descriptionText.setTypeface(titleTypeface);
        }

        downloadButton = view.findViewById(IdRes.button_download);
        downloadButton.setOnClickListener(new YesClickListener());

        if (defaultTypeface != null) {
            downloadButton.setTypeface(defaultTypeface);
        }

        // Only variant 7 replaces the texts; any other value keeps what the layout defines. The
        // title is upper-cased with the English locale, so the result does not shift with the
        // device's default locale.
        switch (variant) {
            case 7:
                titleText.setText(getText(StringIds.shop_wl_title).toString().toUpperCase(Locale.ENGLISH));
                descriptionText.setText(StringIds.shop_wl_description);
                break;
        }

        setTextResourceLocalized(locale, downloadButton, StringIds.buy, true);

        return view;
    }
}
