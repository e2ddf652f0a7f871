/*
 * Holds a menu item: an action kind, resource ids for the title, icon and description, and an
 * optional intent to launch.
 */
package com.nornelio.wordsbase;

import android.content.Intent;

public class MenuEntry {

    /**
     * Kinds of action that a menu entry can stand for.
     */
    public enum MenuAction {
        FEATURE_IMAGE,
        GROUP,
        SETTINGS,
        BUY,
        DOWNLOAD,
        GOOGLE_PLAY_GAMES,
        SHARE,
        LIKE,
        RATE
    }

    private MenuAction action = null;

    private int descriptionRes = 0;

    private int iconRes = 0;

    private Intent intent = null;

    private int titleRes = 0;

    /**
     * Resource ids are stored as given, without validation, so 0 is kept.
     */
    public MenuEntry(MenuAction action, int titleRes, int iconRes, int descriptionRes, Intent intent) {
        this.action = action;
        this.iconRes = iconRes;
        this.descriptionRes = descriptionRes;
        this.intent = intent;
        this.titleRes = titleRes;
    }

    public Intent getIntent() {
        return intent;
    }

    public int getTitleRes() {
        return titleRes;
    }

    public int getDescriptionRes() {
        return descriptionRes;
    }

    public int getIconRes() {
        return iconRes;
    }

    public MenuAction getAction() {
        return action;
    }

    /**
     * Convenience constructor for entries that launch nothing; getIntent then returns null.
     */
    public MenuEntry(MenuAction action, int titleRes, int iconRes, int descriptionRes) {
        this(action, titleRes, iconRes, descriptionRes, null);
    }
}
