/*
 * Configures peg solitaire by assigning inherited Settings fields in its constructor. The Settings
 * constructor runs first, so each assignment overrides it and each field left out keeps its
 * Settings value. It sets a mode heading with two mode labels, the peg solitaire layout and
 * tutorial, a reset confirmation and ps settings strings.
 */
package com.nornelio.wordsbase.games;

import com.nornelio.wordsbase.DrawableIds;
import com.nornelio.wordsbase.LayoutRes;
import com.nornelio.wordsbase.IconIds;
import com.nornelio.wordsbase.StringIds;
import com.nornelio.wordsbase.AnimationIds;
import com.nornelio.wordsbase.app.ServerKeys;
import com.nornelio.wordsbase.app.Settings;

public class PegSolitaireGame extends Settings {

    public static final int animationRes = AnimationIds.anim_pegsolitaire;

    public PegSolitaireGame() {

        appPackageName = "com.example.pegsolitaire";
        notificationLabel = "PegSolitaire";
        // The four ServerKeys strings are concatenated in this order into language.
        language = ServerKeys.keyString008 + ServerKeys.keyString087 + ServerKeys.keyString115
                + ServerKeys.keyString003;

        appNameRes = StringIds.app_pegsolitaire;
        iconRes = IconIds.icon_pegsolitaire;
        gameId = 30;

        adMobAppId = "ADMOB_APP_ID";
        bannerAdUnitId = "ADMOB_AD_UNIT_ID_1";
        interstitialAdUnitId = "ADMOB_AD_UNIT_ID_2";
        interstitialFrequency = 1;
        avatarUrl = "pegsolitaire_ads";
        avatarUrl = "pegsolitaire_ads";
        coverUrl = "pegsolitaire_ads";
        coverText = "pegsolitaire_ads";
        footerText = "pegsolitaire_ads";
        headerText = "pegsolitaire_ads";

        localePlayTextRes = StringIds.play;

        // difficulty_title_mode is the same heading the jigsaw games use above their mode labels.
        difficultyTitle = StringIds.difficulty_title_mode;

        isPublic = true;
        isHinted = true;
        isAnimated = true;

        // Only two mode labels, boards and challenges, so hardTextRes and later label fields are
        // not assigned.
        easyTextRes = StringIds.ps_boards;
        mediumTextRes = StringIds.ps_challenges;

        isFirstLaunch = true;
        isContactsOn = false;
        isSeasonOn = true;
        isRemindLater = true;
        isHeaderShown = true;
        tutorialTitleRes = StringIds.ps_tutorial_title;
        // Only tutorialAltTextRes holds the tutorial body, so tutorialTextRes is not assigned
        // here.
        tutorialAltTextRes = StringIds.ps_tutorial_text;
        layoutResId = LayoutRes.game_pegsolitaire;
        houseAdDescription = StringIds.hads_ps_description;
        isProgressOn = false;
        isDragLocked = true;
        isNativeAdOn = true;
        // Two settings pairs interleaved: vibrate title and summary in vibrateTitle and
        // vibrateSummary, next title and summary in colorDirectionTitle and colorDirectionSummary.
        vibrateTitle = StringIds.settings_ps_vibrate_title;
        colorDirectionTitle = StringIds.settings_ps_next_title;
        vibrateSummary = StringIds.settings_ps_vibrate_summary;
        colorDirectionSummary = StringIds.settings_ps_next_summary;
        isRemindersSound = false;
        // Only the reset confirmation is set, so optionConfirmMessageRes and the solve text fields
        // keep their Settings values.
        resetMessageRes = StringIds.ps_confirm_reset;
        notificationDefault = DrawableIds.notification_pegsolitaire;
        isNotificationOn = false;
    }
}
