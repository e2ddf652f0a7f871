/*
 * Configures the flowers jigsaw game by assigning inherited Settings fields in its constructor.
 * The Settings constructor runs first, so each assignment overrides it and each field left out
 * keeps its Settings value. It chooses the shared jigsaw layout and notification icon, three mode
 * labels and three mode images in the easy, medium and hard slots, and the jigsaw tutorial,
 * confirm and solve strings.
 */
package com.nornelio.wordsbase.games;

import com.nornelio.wordsbase.DrawableIds;
import com.nornelio.wordsbase.LayoutRes;
import com.nornelio.wordsbase.IconIds;
import com.nornelio.wordsbase.StringIds;
import com.nornelio.wordsbase.AnimationIds;
import com.nornelio.wordsbase.app.ServerKeys;
import com.nornelio.wordsbase.app.Settings;

public class JigsawFlowersGame extends Settings {

    public static final int animationRes = AnimationIds.anim_jigsaw_flowers;

    public JigsawFlowersGame() {

        appPackageName = "com.example.jigsaw.flowers";
        notificationLabel = "JigsawPuzzleFlowers";
        // The four ServerKeys strings are concatenated in this fixed order to form language.
        language = ServerKeys.keyString045 + ServerKeys.keyString093 + ServerKeys.keyString077
                + ServerKeys.keyString001;

        appNameRes = StringIds.app_jigsaw_flowers;
        iconRes = IconIds.icon_jigsaw_flowers;
        // Each game class here uses a different game id.
        gameId = 13;

        adMobAppId = "ADMOB_APP_ID";
        bannerAdUnitId = "ADMOB_AD_UNIT_ID_1";
        interstitialAdUnitId = "ADMOB_AD_UNIT_ID_2";
        interstitialFrequency = 1;
        avatarUrl = "jigsaw_flowers_ads";
        avatarUrl = "jigsaw_flowers_ads";
        coverUrl = "jigsaw_flowers_ads";
        coverText = "jigsaw_flowers_ads";
        footerText = "jigsaw_flowers_ads";
        headerText = "jigsaw_flowers_ads";

        localePlayTextRes = StringIds.play;

        isPublic = true;
        isHinted = true;
        isAnimated = true;

        isLocked = true;

        difficultyTitle = StringIds.difficulty_title_mode;
        // The labels of the rotate, switch and move modes.
        easyTextRes = StringIds.jp_mode_rotate;
        mediumTextRes = StringIds.jp_mode_switch;
        hardTextRes = StringIds.jp_mode_move;

        // The images fill the same easy, medium and hard slots as the labels above, so the first
        // mode pairs the rotate label with the rotate image, and the third pairs the move label
        // with the slide image.
        easyImageRes = DrawableIds.mode_rotate;
        mediumImageRes = DrawableIds.mode_switch;
        hardImageRes = DrawableIds.mode_slide;

        isFirstLaunch = true;
        isMicOn = true;
        isNotifyOn = true;
        isBetaOn = true;
        isGuestMode = true;
        isAutoSave = false;
        isSeasonOn = true;

        tutorialTitleRes = StringIds.jp_tutorial_title;
        // Only tutorialAltTextRes gets the tutorial body, so tutorialTextRes keeps its Settings
        // value.
        tutorialAltTextRes = StringIds.jp_tutorial_text;
        layoutResId = LayoutRes.game_jigsaw;
        houseAdDescription = StringIds.hads_jpf_description;
        isBannerShown = true;
        // A new one-element array holding the picasso license string id, built each time this
        // constructor runs.
        licenseTextIds = new int[] {StringIds.settings_licenses_picasso};
        isRemindersSound = false;
        optionConfirmMessageRes = StringIds.jp_confirm_solve;
        resetMessageRes = StringIds.jp_confirm_reset;
        solveCheckTextRes = StringIds.jp_check_puzzle;
        solveBoardTextRes = StringIds.jp_solve_puzzle;
        notificationDefault = DrawableIds.notification_jigsaw;
        isNotificationOn = false;
    }
}
