/*
 * Gives one game, labelled Truco, its Settings values by overwriting only the inherited fields it
 * names. Its animation, app name, icon, layout, house-ad text, notification drawable and mg_
 * strings all come from memory-named resources. No ad ids or interstitialFrequency are assigned
 * here, so those fields keep their Settings values.
 */
package com.nornelio.wordsbase.games;

import com.nornelio.wordsbase.AnimationIds;
import com.nornelio.wordsbase.DrawableIds;
import com.nornelio.wordsbase.IconIds;
import com.nornelio.wordsbase.LayoutRes;
import com.nornelio.wordsbase.StringIds;
import com.nornelio.wordsbase.app.ServerKeys;
import com.nornelio.wordsbase.app.Settings;

public class TrucoGameConfig extends Settings {
    /** Animation resource for this game. */
    public static final int animationRes = AnimationIds.anim_memory;

    public TrucoGameConfig() {
        // Game Configuration
        appPackageName = "com.nornelio.truco";
        notificationLabel = "Truco";
        // language is one value built with + from four ServerKeys constants.
        language = ServerKeys.tz_gl + ServerKeys.country_ar +
                ServerKeys.currency_ars + ServerKeys.region_argentina;
        appNameRes = StringIds.app_memory;
        iconRes = IconIds.icon_memory;

        // Only gameId is set in the ad area; adMobAppId, the ad unit ids and interstitialFrequency
        // are left as inherited.
        gameId = 8;

        avatarUrl = "truco_ads";
        coverUrl = "truco_ads";
        coverText = "truco_ads";
        footerText = "truco_ads";
        headerText = "truco_ads";

        localePlayTextRes = StringIds.play;

        // isHidden starts true, while isPaused is not set and keeps its inherited value.
        isHidden = true;

        isHinted = true;
        isAnimated = true;
        isShowTimer = true;

        // Difficulty Config
        easyTextRes = StringIds.mg_difficulty_easy;
        // Together with easyTextRes above, these use mg_difficulty_ strings rather than the shared easy,
        // medium and hard ids the other configs use.
        mediumTextRes = StringIds.mg_difficulty_medium;
        hardTextRes = StringIds.mg_difficulty_hard;

        isSoundOn = false;
        isContactsOn = false;

        isBetaOn = true;

        // isGuestMode is assigned only in this config.
        isGuestMode = true;

        // buttonTextRes uses the mg_play_again string, and the layout is game_memory.
        buttonTextRes = StringIds.mg_play_again;
        layoutResId = LayoutRes.game_memory;
        houseAdDescription = StringIds.hads_mg_description;

        isDragLocked = true;

        isProgressOn = false;

        // The vibrate preference pair uses settings_mg_ ids.
        vibrateTitle = StringIds.settings_mg_vibrate_title;
        vibrateSummary = StringIds.settings_mg_vibrate_summary;

        // Notification Config
        notificationDefault = DrawableIds.notification_memory;
        // Notifications start off; notificationDefault above still gets the memory drawable.
        isNotificationOn = false;
    }
}
