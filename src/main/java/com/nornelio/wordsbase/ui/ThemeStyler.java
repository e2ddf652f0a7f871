/*
 * Recolors views for the app's day or night theme. Each method reads the night-mode flag from
 * storage.Settings at call time and picks one of a pair of color, drawable or style resources,
 * resolved through the context held by GameSettings. Two recursive walkers style whole view trees,
 * choosing by view type and by whether a view has a tag, and delegate to the single-view methods.
 * Each method catches its own exceptions, so a missing resource or null view leaves that view as
 * it was and the caller does not fail.
 */
package com.nornelio.wordsbase.ui;

import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.nornelio.wordsbase.R;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ThemeStyler {
    /**
     * Created when the class loads; the class holds no other state, so results depend only on the
     * night-mode flag and the views passed in.
     */
    private static volatile ThemeStyler instance = new ThemeStyler();

    private ThemeStyler() {
    }

    public static ThemeStyler getInstance() {
        return ThemeStyler.instance;
    }

    /**
     * applyPrimaryBackground uses the same night color as this method and differs only in day
     * mode.
     */
    public void applyBackground(final View v) {
        try {
            v.setBackgroundColor(com.nornelio.wordsbase.app.GameSettings.getInstance().getContext().getResources().getColor(com.nornelio.wordsbase.storage.Settings.getInstance().isNightMode() ? R.color.night_theme_background : R.color.theme_background));
        }
        catch (Exception ex) {
        }
    }

    public void applyAccentBackground(final View v) {
        try {
            v.setBackgroundColor(com.nornelio.wordsbase.app.GameSettings.getInstance().getContext().getResources().getColor(com.nornelio.wordsbase.storage.Settings.getInstance().isNightMode() ? R.color.night_theme_accent : R.color.theme_accent));
        }
        catch (Exception ex) {
        }
    }

    /**
     * Day mode uses primary_dark_alpha rather than a theme_ color.
     */
    public void applyOverlayBackground(final View v) {
        try {
            v.setBackgroundColor(com.nornelio.wordsbase.app.GameSettings.getInstance().getContext().getResources().getColor(com.nornelio.wordsbase.storage.Settings.getInstance().isNightMode() ? R.color.night_theme_overlay : R.color.primary_dark_alpha));
        }
        catch (Exception ex) {
        }
    }

    public void applyPrimaryBackground(final View v) {
        try {
            v.setBackgroundColor(com.nornelio.wordsbase.app.GameSettings.getInstance().getContext().getResources().getColor(com.nornelio.wordsbase.storage.Settings.getInstance().isNightMode() ? R.color.night_theme_background : R.color.theme_primary));
        }
        catch (Exception ex) {
        }
    }

    public void applySecondaryBackground(final View v) {
        try {
            v.setBackgroundColor(com.nornelio.wordsbase.app.GameSettings.getInstance().getContext().getResources().getColor(com.nornelio.wordsbase.storage.Settings.getInstance().isNightMode() ? R.color.night_theme_secondary : R.color.white));
        }
        catch (Exception ex) {
        }
    }

    /**
     * Depth first: children are styled before their parent, and because each recursive call has
     * its own try, one failing child does not stop its siblings. ViewGroups other than ScrollView
     * and tagged LinearLayout are only walked, not recolored.
     */
    public void applyThemeRecursively(final View v) {
        try {
            if (v instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup)v).getChildCount(); ++i) {
                    applyThemeRecursively(((ViewGroup)v).getChildAt(i));
                }
                if (v instanceof ScrollView) {
                    applyBackground(v);
                    applyScrollBarThumb(v);
                }
                else if (v instanceof LinearLayout && v.getTag() != null) {
                    // A non-null tag marks a LinearLayout that acts as a dialog button, so it gets
                    // the button background; untagged layouts are left alone.
                    v.setBackgroundResource(com.nornelio.wordsbase.storage.Settings.getInstance().isNightMode() ? com.nornelio.wordsbase.R.drawable.dialog_button_background_night : com.nornelio.wordsbase.R.drawable.dialog_button_background);
                }
            }
            else if (v instanceof Button && v.getTag() != null) {
                // Button is tested before TextView because Button is a TextView subclass; with the
                // branches swapped, tagged buttons would take the text branch and never get their
                // background.
                v.setBackgroundResource(com.nornelio.wordsbase.storage.Settings.getInstance().isNightMode() ? com.nornelio.wordsbase.R.drawable.dialog_button_background_night : com.nornelio.wordsbase.R.drawable.dialog_button_background);
                ((Button)v).setTextColor(com.nornelio.wordsbase.app.GameSettings.getInstance().getContext().getResources().getColorStateList(com.nornelio.wordsbase.storage.Settings.getInstance().isNightMode() ? R.color.dialog_button_text_night : R.color.dialog_button_text));
            }
            else if (v instanceof TextView) {
                // Tagged text gets the list text and link colors; untagged text gets the dialog
                // button text color state list.
                if (v.getTag() != null) {
                    applyTextTheme((TextView)v);
                }
                else {
                    ((TextView)v).setTextColor(com.nornelio.wordsbase.app.GameSettings.getInstance().getContext().getResources().getColorStateList(com.nornelio.wordsbase.storage.Settings.getInstance().isNightMode() ? R.color.dialog_button_text_night : R.color.dialog_button_text));
                }
            }
        }
        catch (Exception ex) {
        }
    }

    /**
     * Passes the color as a background resource, unlike the other background methods, which
     * resolve the color value first.
     */
    public void applyDividerBackground(final View v) {
        try {
            v.setBackgroundResource(com.nornelio.wordsbase.storage.Settings.getInstance().isNightMode() ? R.color.night_theme_divider : R.color.theme_list_divider);
        }
        catch (Exception ex) {
        }
    }

    /**
     * Same children-first walk as applyThemeRecursively, but it acts only on containers: CardView
     * gets its card background and RecyclerView its scroll bar thumb, and leaf views are never
     * changed.
     */
    public void applyCardThemeRecursively(final View v) {
        try {
            if (v instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup)v).getChildCount(); ++i) {
                    applyCardThemeRecursively(((ViewGroup)v).getChildAt(i));
                }
                if (v instanceof CardView) {
                    applyCardBackground((CardView)v);
                }
                else if (v instanceof RecyclerView) {
                    applyScrollBarThumb(v);
                }
            }
        }
        catch (Exception ex) {
        }
    }

    // Replaces the vertical scroll bar thumb through the framework's hidden scroll cache fields.
    public void applyScrollBarThumb(final View v) {
        try {
            // If the cache object read here is null, the next lookup throws, the exception is
            // caught and the thumb stays unchanged.
            final Field f1 = View.class.getDeclaredField("mScrollCache");
            f1.setAccessible(true);
            final Object scrollCache = f1.get(v);
            // The field is looked up on the runtime class of the cache object, so a class without
            // scrollBar or setVerticalThumbDrawable also ends in the catch.
            final Field f2 = scrollCache.getClass().getDeclaredField("scrollBar");
            f2.setAccessible(true);
            final Object scrollBar = f2.get(scrollCache);
            final Method method = scrollBar.getClass().getDeclaredMethod("setVerticalThumbDrawable", Drawable.class);
            method.setAccessible(true);
            // A color resource loaded with getDrawable yields a ColorDrawable, which gives a flat
            // thumb in the secondary theme color.
            method.invoke(scrollBar, com.nornelio.wordsbase.app.GameSettings.getInstance().getContext().getResources().getDrawable(com.nornelio.wordsbase.storage.Settings.getInstance().isNightMode() ? R.color.night_theme_secondary : R.color.theme_secondary));
        }
        catch (Exception ex) {
        }
    }

    public void applyDropShadowDown(final View v) {
        try {
            v.setBackgroundResource(com.nornelio.wordsbase.storage.Settings.getInstance().isNightMode() ? R.drawable.dropshadow_down_night : R.drawable.dropshadow_down);
        }
        catch (Exception ex) {
        }
    }

    public void applyDropShadowUp(final View v) {
        try {
            v.setBackgroundResource(com.nornelio.wordsbase.storage.Settings.getInstance().isNightMode() ? R.drawable.dropshadow_up_night : R.drawable.dropshadow_up);
        }
        catch (Exception ex) {
        }
    }

    /**
     * Sets both the text and the link color, so links inside the text follow the theme too.
     */
    public void applyTextTheme(final TextView text) {
        try {
            text.setTextColor(com.nornelio.wordsbase.app.GameSettings.getInstance().getContext().getResources().getColor(com.nornelio.wordsbase.storage.Settings.getInstance().isNightMode() ? R.color.night_theme_text : R.color.theme_list_text));
            text.setLinkTextColor(com.nornelio.wordsbase.app.GameSettings.getInstance().getContext().getResources().getColor(com.nornelio.wordsbase.storage.Settings.getInstance().isNightMode() ? R.color.night_theme_accent : R.color.theme_accent));
        }
        catch (Exception ex) {
        }
    }

    public void applyToolbarTheme() {
        try {
            // The steps run in order inside one try, so a null toolbar or extended content stops
            // every later step, including the game button text.
            ToolbarViews.getInstance().getToolbar().setPopupTheme(com.nornelio.wordsbase.storage.Settings.getInstance().isNightMode() ? com.nornelio.wordsbase.R.style.AppPopupThemeNight : com.nornelio.wordsbase.R.style.AppPopupTheme);
            ToolbarViews.getInstance().getToolbar().setBackgroundColor(com.nornelio.wordsbase.app.GameSettings.getInstance().getContext().getResources().getColor(com.nornelio.wordsbase.storage.Settings.getInstance().isNightMode() ? R.color.night_theme_primary : R.color.theme_primary));
            ToolbarViews.getInstance().getExtendedContent().setBackgroundColor(com.nornelio.wordsbase.app.GameSettings.getInstance().getContext().getResources().getColor(com.nornelio.wordsbase.storage.Settings.getInstance().isNightMode() ? R.color.night_theme_primary : R.color.theme_primary));
            // Forces a redraw after the popup theme and background color change.
            ToolbarViews.getInstance().getToolbar().invalidate();
            applyTextTheme(ToolbarViews.getInstance().getGameButtonText());
        }
        catch (Exception ex) {
        }
    }

    /**
     * Secondary and tertiary text use separate color pairs, so list rows can show three distinct
     * text shades.
     */
    public void applySubtextColor(final TextView text) {
        try {
            text.setTextColor(com.nornelio.wordsbase.app.GameSettings.getInstance().getContext().getResources().getColor(com.nornelio.wordsbase.storage.Settings.getInstance().isNightMode() ? R.color.night_theme_text_secondary : R.color.theme_list_subtext));
        }
        catch (Exception ex) {
        }
    }

    public void applySubsubtextColor(final TextView text) {
        try {
            text.setTextColor(com.nornelio.wordsbase.app.GameSettings.getInstance().getContext().getResources().getColor(com.nornelio.wordsbase.storage.Settings.getInstance().isNightMode() ? R.color.night_theme_text_tertiary : R.color.theme_list_subsubtext));
        }
        catch (Exception ex) {
        }
    }

    public void applyCardBackground(final CardView card) {
        try {
            // A tagged card gets the accent background pair, an untagged one the plain card
            // background pair.
            if (card.getTag() != null) {
                card.setCardBackgroundColor(com.nornelio.wordsbase.app.GameSettings.getInstance().getContext().getResources().getColor(com.nornelio.wordsbase.storage.Settings.getInstance().isNightMode() ? R.color.cardview_accent_background_night : R.color.cardview_accent_background));
            }
            else {
                card.setCardBackgroundColor(com.nornelio.wordsbase.app.GameSettings.getInstance().getContext().getResources().getColor(com.nornelio.wordsbase.storage.Settings.getInstance().isNightMode() ? R.color.cardview_background_night : R.color.cardview_background));
            }
        }
        catch (Exception ex) {
        }
    }

    public void applyDownloadItemTheme(final View v) {
        try {
            // The item root gets the normal background and thumb first. The three children below
            // are found by id; a missing child fails the instanceof test and is skipped.
            applyBackground(v);
            applyScrollBarThumb(v);
            final View btnDownload = v.findViewById(R.id.button_download);
            // Only tagged children are recolored, so untagged ones keep their layout colors.
            if (btnDownload instanceof Button && btnDownload.getTag() != null) {
                btnDownload.setBackgroundColor(com.nornelio.wordsbase.app.GameSettings.getInstance().getContext().getResources().getColor(com.nornelio.wordsbase.storage.Settings.getInstance().isNightMode() ? R.color.cardview_background_night : R.color.cardview_background));
            }
            final View title = v.findViewById(R.id.title);
            if (title instanceof TextView && title.getTag() != null) {
                ((TextView)title).setTextColor(com.nornelio.wordsbase.app.GameSettings.getInstance().getContext().getResources().getColor(com.nornelio.wordsbase.storage.Settings.getInstance().isNightMode() ? R.color.night_theme_text_secondary : R.color.theme_primary));
            }
            final View description = v.findViewById(R.id.description);
            if (description instanceof TextView && description.getTag() != null) {
                ((TextView)description).setTextColor(com.nornelio.wordsbase.app.GameSettings.getInstance().getContext().getResources().getColor(com.nornelio.wordsbase.storage.Settings.getInstance().isNightMode() ? R.color.night_theme_text_secondary : R.color.theme_dialog_text));
            }
        }
        catch (Exception ex) {
        }
    }

    public void applyAccentTextColor(final TextView text) {
        try {
            text.setTextColor(com.nornelio.wordsbase.app.GameSettings.getInstance().getContext().getResources().getColor(com.nornelio.wordsbase.storage.Settings.getInstance().isNightMode() ? R.color.night_theme_accent : R.color.theme_accent));
        }
        catch (Exception ex) {
        }
    }

    public void applyImageFilter(final ImageView iv) {
        try {
            // LightingColorFilter multiplies each channel by the first color and adds the second,
            // clamped at 255. With white for both, a pixel of (40, 120, 200) becomes (255, 255,
            // 255), so the image turns white while its alpha is kept. Day mode passes null, which
            // clears any filter.
            iv.setColorFilter(com.nornelio.wordsbase.storage.Settings.getInstance().isNightMode() ? new LightingColorFilter(Color.WHITE, Color.WHITE) : null);
        }
        catch (Exception ex) {
        }
    }

    public void applyIndeterminateProgress(final ProgressBar pb) {
        try {
            pb.setIndeterminateDrawable(com.nornelio.wordsbase.app.GameSettings.getInstance().getContext().getResources().getDrawable(com.nornelio.wordsbase.storage.Settings.getInstance().isNightMode() ? R.drawable.progress_indeterminate_white : R.drawable.progress_indeterminate_color));
        }
        catch (Exception ex) {
        }
    }

    public void applyAdBackground(final ImageView background) {
        try {
            background.setBackgroundColor(com.nornelio.wordsbase.app.GameSettings.getInstance().getContext().getResources().getColor(com.nornelio.wordsbase.storage.Settings.getInstance().isNightMode() ? R.color.night_theme_ad_background : R.color.theme_ad_background));
        }
        catch (Exception ex) {
        }
    }

    /**
     * tintColor is used only in night mode; in day mode the filter is cleared whatever tint is
     * passed.
     */
    public void applyTintColor(final ImageView back, final int tintColor) {
        try {
            if (com.nornelio.wordsbase.storage.Settings.getInstance().isNightMode()) {
                // For opaque pixels DARKEN keeps the darker value of each channel, so a tint of
                // (50, 50, 50) over a pixel of (200, 30, 100) gives (50, 30, 50).
                back.setColorFilter(tintColor, PorterDuff.Mode.DARKEN);
            }
            else {
                back.setColorFilter(null);
            }
        }
        catch (Exception ex) {
        }
    }

    public void applyListDivider(final ListView list) {
        try {
            // Read first because setDivider takes its height from the new drawable and a
            // ColorDrawable has no intrinsic height; restoring the saved height keeps the existing
            // spacing.
            final int dividerHeight = list.getDividerHeight();
            list.setDivider(new ColorDrawable(com.nornelio.wordsbase.app.GameSettings.getInstance().getContext().getResources().getColor(com.nornelio.wordsbase.storage.Settings.getInstance().isNightMode() ? R.color.night_theme_divider : R.color.theme_list_divider)));
            list.setDividerHeight(dividerHeight);
        }
        catch (Exception ex) {
        }
    }

    public void applyProgressDrawable(final ProgressBar pb) {
        try {
            pb.setProgressDrawable(com.nornelio.wordsbase.app.GameSettings.getInstance().getContext().getResources().getDrawable(com.nornelio.wordsbase.storage.Settings.getInstance().isNightMode() ? R.drawable.list_progress_night : R.drawable.list_progress));
        }
        catch (Exception ex) {
        }
    }
}
