/*
 * Configures the landscapes jigsaw game by assigning inherited Settings fields in its constructor.
 * That body runs after the Settings constructor, so each assignment overrides it and each skipped
 * field keeps the Settings value. The class keeps no state of its own beyond those fields and the
 * static animationRes.
 */
package com.nornelio.wordsbase.games;

import com.nornelio.wordsbase.DrawableIds;
import com.nornelio.wordsbase.LayoutRes;
import com.nornelio.wordsbase.IconIds;
import com.nornelio.wordsbase.StringIds;
import com.nornelio.wordsbase.AnimationIds;
import com.nornelio.wordsbase.app.ServerKeys;
import com.nornelio.wordsbase.app.Settings;

/**
 * Settings for the landscape jigsaw game. It matches JigsawFlowersGame field for field except for
 * its own names and ids, game id 14, and isShowTimer being set.
 */
public class JigsawLandscapesGame extends Settings {

    /**
     * A static constant, read from the class itself, so no instance is needed to get the landscape
     * animation id.
     */
    public static final int animationRes = AnimationIds.anim_jigsaw_landscapes;

    public JigsawLandscapesGame() {

        appPackageName = "com.example.jigsaw.landscapes";
        notificationLabel = "JigsawPuzzleLandscapes";
        // Four ServerKeys strings are joined in this order, and any change in order or content
        // changes language.
        language = ServerKeys.keyString017 + ServerKeys.keyString062 + ServerKeys.keyString123
                + ServerKeys.keyString074;

        appNameRes = StringIds.app_jigsaw_landscapes;
        iconRes = IconIds.icon_jigsaw_landscapes;
        gameId = 14;

        adMobAppId = "ADMOB_APP_ID";
        bannerAdUnitId = "ADMOB_AD_UNIT_ID_1";
        interstitialAdUnitId = "ADMOB_AD_UNIT_ID_2";
        interstitialFrequency = 1;
        avatarUrl = "jigsaw_landscapes_ads";
        avatarUrl = "jigsaw_landscapes_ads";
        coverUrl = "jigsaw_landscapes_ads";
        coverText = "jigsaw_landscapes_ads";
        footerText = "jigsaw_landscapes_ads";
        headerText = "jigsaw_landscapes_ads";

        localePlayTextRes = StringIds.play;

        isPublic = true;
        isHinted = true;
        isAnimated = true;
        isShowTimer = true;
        isLocked = true;

        difficultyTitle = StringIds.difficulty_title_mode;
        // The labels go in easy, medium and hard order as rotate, switch and move; the images
        // below follow the same order, and the third image is named slide.
        easyTextRes = StringIds.jp_mode_rotate;
        mediumTextRes = StringIds.jp_mode_switch;
        hardTextRes = StringIds.jp_mode_move;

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
        // The tutorial body goes into tutorialAltTextRes, and tutorialTextRes is not assigned
        // here.
        tutorialAltTextRes = StringIds.jp_tutorial_text;
        layoutResId = LayoutRes.game_jigsaw;
        houseAdDescription = StringIds.hads_jpls_description;
        isBannerShown = true;
        // Each construction builds a new one-element array with the picasso license string id.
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
