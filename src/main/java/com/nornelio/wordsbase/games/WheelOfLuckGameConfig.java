/*
 * Gives one game its Settings values. The constructor overwrites the inherited fields it names,
 * and any field it skips keeps its Settings value. Beyond the usual package, language and ad
 * settings, it sets a spin animation, a literal slogan string, wheel labels, two keyboard layouts
 * and vibrate and sound preference pairs. It also sets a license string, notifications switched
 * on, and an ordered list of six language codes.
 */
package com.nornelio.wordsbase.games;

import com.nornelio.wordsbase.AnimationIds;
import com.nornelio.wordsbase.DrawableIds;
import com.nornelio.wordsbase.IconIds;
import com.nornelio.wordsbase.LayoutRes;
import com.nornelio.wordsbase.StringIds;
import com.nornelio.wordsbase.StringResourceIds;
import com.nornelio.wordsbase.app.ServerKeys;
import com.nornelio.wordsbase.app.Settings;

/**
 * Settings for the WheelOfLuck game. It is the only one of these game configs that starts with
 * notifications on and that sets languageCodes.
 */
public class WheelOfLuckGameConfig extends Settings {
    /** Animation resource for this game. */
    public static final int animationRes = AnimationIds.anim_wheelofluck;

    public WheelOfLuckGameConfig() {
        // Game Configuration
        appPackageName = "com.nornelio.wheelofluck";
        notificationLabel = "WheelOfLuck";
        // language is one value built with + from four ServerKeys constants.
        language = ServerKeys.tz_uk + ServerKeys.country_gu +
                ServerKeys.currency_gbp + ServerKeys.region_uk;
        appNameRes = StringIds.app_wheelofluck;
        iconRes = IconIds.icon_wheelofluck;

        // Ads Config
        gameId = 7;
        adMobAppId = "ca-app-pub-0000000000000000~0000000000";
        bannerAdUnitId = "ca-app-pub-0000000000000000/0000000000";
        interstitialAdUnitId = "ca-app-pub-0000000000000000/0000000000";

        // Set to 1, the same as both Sudoku configs.
        interstitialFrequency = 1;

        avatarUrl = "wheelofluck_ads";
        coverUrl = "wheelofluck_ads";
        coverText = "wheelofluck_ads";
        footerText = "wheelofluck_ads";
        headerText = "wheelofluck_ads";

        buyTextRes = StringIds.wl_buy;

        // spinAnimation holds AnimationIds.rotate, separate from the static animationRes above;
        // the two are independent and can differ.
        spinAnimation = AnimationIds.rotate;

        isHidden = true;

        isSyncOn = true;
        isBackupOn = true;

        // isTutorialDone starts true, the only config here that sets it.
        isTutorialDone = true;

        // slogan stores a literal string, not a resource id like most other text fields here.
        slogan = "GOLDEN_BUTTON";

        // englishTextRes and noneTextRes hold the basic and golden wheel labels, not difficulty or
        // language texts.
        englishTextRes = StringIds.wl_basic_wheel;
        noneTextRes = StringIds.wl_golden_wheel;

        isAnalytics = true;
        isAdsPersonal = true;

        // Both keyboard layouts come from StringResourceIds rather than StringIds; the second is
        // kept in a separate field, so each layout can be changed on its own.
        keyboardLayoutRes = StringResourceIds.qwerty_wheelofluck;
        germanKeyboardLayoutRes = StringResourceIds.qwertz_wheelofluck;
        tutorialTitleRes = StringIds.wl_tutorial_title;
        tutorialAltTextRes = StringIds.wl_tutorial_text;
        buttonTextRes = StringIds.wl_next;
        progressLoadingRes = StringIds.wl_loading;
        progressSavingRes = StringIds.wl_saving;
        layoutResId = LayoutRes.game_wheelofluck;
        // isScoreSynced is assigned only in this config.
        isScoreSynced = true;

        houseAdDescription = StringIds.hads_wl_description;

        isDragLocked = true;
        isPinchZoom = true;

        // The vibrate and sound preferences each take a title and summary pair; soundTitle and
        // soundSummary appear only here.
        vibrateTitle = StringIds.settings_wl_vibrate_title;
        soundTitle = StringIds.settings_wl_sound_title;
        vibrateSummary = StringIds.settings_wl_vibrate_summary;
        soundSummary = StringIds.settings_wl_sound_summary;

        // License Config
        licenseTextIds = new int[] { StringIds.settings_licenses_flags };

        // Notification Config
        notificationDefault = DrawableIds.notification_wheelofluck;
        isNotificationOn = true;

        // The six codes keep the order given. The trailing comma is legal in a Java array
        // initializer and adds no element. A new array is built on each construction, so instances
        // do not share it.
        languageCodes = new int[] {
                9,
                2,
                3,
                13,
                4,
                1,
        };
    }
}
