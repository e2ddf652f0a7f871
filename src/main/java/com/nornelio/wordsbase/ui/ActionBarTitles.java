/*
 * Sets the action bar title and subtitle for each screen from string resources and game settings.
 * Each public setter passes its title to postTitle, which writes it at once and then again 50 ms
 * later through the Handler made by init. The setter then passes its subtitle to setTitle, where
 * null clears it. init must run on a thread with a Looper before the delayed second write can
 * happen; without it only the immediate write occurs. Every step is wrapped, so a missing bar,
 * resource or setting leaves the bar as it was instead of throwing.
 */
package com.nornelio.wordsbase.ui;

import android.content.Context;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;

import androidx.appcompat.app.ActionBar;

import com.nornelio.wordsbase.StringIds;
import com.nornelio.wordsbase.app.GameSettings;
import com.nornelio.wordsbase.common.AppConfig;
import com.nornelio.wordsbase.grid.Difficulty;
import com.nornelio.wordsbase.grid.LanguageInfo;

import java.util.Locale;

public class ActionBarTitles {

    /**
     * One eagerly created instance, so the handler and its pending title write are shared by all
     * callers.
     */
    private static volatile ActionBarTitles instance = new ActionBarTitles();
    /**
     * Null until init runs; while null, postTitle skips the delayed rewrite.
     */
    private Handler handler = null;

    private ActionBarTitles() { }

    public static ActionBarTitles getInstance() { return instance; }

    public void init() {
        handler = new Handler();
    }

    /**
     * The subtitle is a quantity string whose resource id comes from GameSettings.getCreditCount.
     * The balance both picks the plural form and fills the placeholder, and ensureBalance may seed
     * the initial credits if no balance was stored yet. Html.fromHtml strips markup before the
     * text is set.
     */
    public void setShoppingTitles(Context context, ActionBar actionBar) {
        try {
            postTitle(actionBar, getStringSafe(context, StringIds.shopping_title));
            String subtitle = Html.fromHtml(context.getResources()
                    .getQuantityString(GameSettings.getInstance()
                                    .getCreditCount(),
                            CreditStore.getInstance().ensureBalance(),
                            CreditStore.getInstance().ensureBalance())).toString();
            setTitle(actionBar, subtitle);
        } catch (Exception ignored) { }
    }

    public void setLanguageTitle(Context context, ActionBar actionBar) {
        try {
            postTitle(actionBar, getStringSafe(context, StringIds.language_title));
            setTitle(actionBar, null);
        } catch (Exception ignored) { }
    }

    public void setDefaultTitle(Context context, ActionBar actionBar) {
        try {
            postTitle(actionBar, getStringSafe(context, GameSettings.getInstance()
                    .getAppNameResource()));
            setTitle(actionBar, null);
        } catch (Exception ignored) { }
    }

    public void setPromoTitle(Context context, ActionBar actionBar, boolean unlockAll) {
        try {
            postTitle(actionBar, getStringSafe(context,
                    unlockAll ? StringIds.promo_title_all : StringIds.promo_title_promo));
            setTitle(actionBar, null);
        } catch (Exception ignored) { }
    }

    /**
     * The subtitle is the language's display name. Language numbers below 10001 that containsId
     * does not list also get " - " plus the difficulty label. If the name is empty and no label
     * was added, the label alone is used.
     */
    public void setScoreTitle(Context context, ActionBar actionBar,
                              int languageNumber, int difficulty) {
        try {
            postTitle(actionBar,
                    getStringSafe(context, GameSettings.getInstance().getScoreTitleRes()));
            String title = LanguageInfo.getDisplayName(languageNumber, false);
            if(!GameSettings.getInstance().containsId(languageNumber)
                    && languageNumber < 10001) {
                title += " - " + getStringSafe(context, Difficulty.getLabelRes(difficulty));
            }
            // fall back to the difficulty label alone
            if(TextUtils.isEmpty(title)) {
                title += getStringSafe(context, Difficulty.getLabelRes(difficulty));
            }
            String subtitle = title;
            // hideTitles drops the computed subtitle, leaving only the title.
            if(AppConfig.hideTitles) {
                subtitle = null;
            }
            setTitle(actionBar, subtitle);
        } catch (Exception ignored) { }
    }

    public void setDifficultyTitle(Context context, ActionBar actionBar,
                                   int level) {
        try {
            // Level 10002 selects the mode title instead of the configured difficulty title. The
            // subtitle shows the level's display name only while details are shown.
            if(level != 10002) {
                postTitle(actionBar, getStringSafe(context,
                        GameSettings.getInstance().getDifficultyTitleRes()));
            } else {
                postTitle(actionBar, getStringSafe(context,
                        StringIds.difficulty_title_mode));
            }
            if(GameSettings.getInstance().isShowingDetails()) {
                setTitle(actionBar, LanguageInfo.getDisplayName(level, false));
            } else {
                setTitle(actionBar, null);
            }
        } catch (Exception ignored) { }
    }

    /**
     * With details shown, the subtitle is the language name. For languages not listed by
     * containsId it adds the difficulty label, plus the pack when one is given. Without details,
     * only language numbers of 10001 and above get text: the label, and the pack unless the game
     * mode is 15 or 4. In every other case the subtitle becomes an empty string rather than null.
     */
    public void setPackTitle(Context context, ActionBar actionBar, int language,
                             int difficulty, String pack) {
        try {
            postTitle(actionBar, getStringSafe(context, GameSettings.getInstance().getGameTitleRes()));
            String title = "";
            if (GameSettings.getInstance().isShowingDetails()) {
                title = title + LanguageInfo.getDisplayName(language, false);
                if (!GameSettings.getInstance().containsId(language)) {
                    title = title + " - " + getStringSafe(context, Difficulty.getLabelRes(difficulty));
                    if(pack != null) {
                        title = title + " - " + getStringSafe(context, StringIds.pack_name) + " " + pack;
                    }
                }
            } else if(language >= 10001) {
                title = title + getStringSafe(context, Difficulty.getLabelRes(difficulty));
                if(pack != null && GameSettings.getInstance().getGameMode() != 15
                        && GameSettings.getInstance().getGameMode() != 4) {
                    title = title + " - " + getStringSafe(context, StringIds.pack_name) + " " + pack;
                }
            }
            setTitle(actionBar, title);
        } catch (Exception ignored) { }
    }

    public void setJapaneseModeTitle(Context context, ActionBar actionBar,
                                     int japaneseMode, int gridSize) {
        try {
            // The title is always set, but the subtitle below changes only for game modes 11 to
            // 14.
            postTitle(actionBar, getStringSafe(context, GameSettings.getInstance().getGameTitleRes()));
            String title = "";
            switch (GameSettings.getInstance().getGameMode()) {
                // show mode and size
                case 11:
                case 12:
                case 13:
                case 14:{
                    // japaneseMode values other than 1, 2 or 3 add no name, so the subtitle then
                    // begins with " (".
                    switch (japaneseMode) {
                        case 1:{ // rotate
                            title = title + getStringSafe(context, StringIds.jp_mode_rotate);
                        } break;
                        case 3:{ // move
                            title = title + getStringSafe(context, StringIds.jp_mode_move);
                        } break;
                        case 2:{ // switch
                            title = title + getStringSafe(context, StringIds.jp_mode_switch);
                        } break;
                    }
                    // The size text is formatted with gridSize, lower-cased under English rules
                    // and stripped of colons. A format such as "Size: %d" with gridSize 8
                    // therefore ends the subtitle with "(size 8)".
                    title = title + " (" + String.format(getStringSafe(context,
                            StringIds.difficulty_select_size), gridSize).toLowerCase(Locale.ENGLISH)
                            .replace(":", "");
                    title = title + ")";
                    String subtitle = title;
                    if(AppConfig.hideTitles) {
                        subtitle = null;
                    }
                    setTitle(actionBar, subtitle);
                } break;
                default: break; // do nothing
            }
        } catch (Exception ignored) { }
    }

    /**
     * Does nothing for a null bar or title. Clearing the handler first cancels any pending
     * rewrite, so only the latest title is reapplied after 50 ms. An older pending write could
     * otherwise briefly bring back a previous title.
     */
    private void postTitle(ActionBar actionBar, String title) {
        if(actionBar != null && title != null) {
            try { // set the title again after a short delay
                actionBar.setTitle(title);
                if(handler != null) {
                    handler.removeCallbacksAndMessages(null);
                    handler.postDelayed(new DelayedTitleRunnable(this, actionBar, title), 50L);
                }
            } catch (Exception ignored) { }
        }
    }

    /**
     * Writes the subtitle, not the title; null removes it.
     */
    private void setTitle(ActionBar actionBar, String title) {
        if(actionBar != null) {
            try {
                actionBar.setSubtitle(title);
            } catch (Exception ignored) { }
        }
    }

    /**
     * Returns an empty string for a null context, an id of zero or below, or a failed lookup, so
     * callers can concatenate without null checks.
     */
    private String getStringSafe(Context context, int id) {
        if(context != null && id > 0) {
            try { return context.getText(id).toString(); } catch (Exception ignored) { }
        }
        return "";
    }
}
