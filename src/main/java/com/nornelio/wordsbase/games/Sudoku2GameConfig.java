/*
 * Gives one Sudoku variant its Settings values: the constructor overwrites the inherited fields it
 * names, and every other field keeps its Settings value. It assigns most of the same sg_ string
 * ids, layout and house-ad description that SudokuGameConfig does, plus difficulty and level
 * labels, feature and ad-type flags, and title and summary pairs for the colour preferences. The
 * two Sudoku configs share many ids, so renaming one of those ids affects both.
 */
package com.nornelio.wordsbase.games;

import com.nornelio.wordsbase.AnimationIds;
import com.nornelio.wordsbase.DrawableIds;
import com.nornelio.wordsbase.IconIds;
import com.nornelio.wordsbase.LayoutRes;
import com.nornelio.wordsbase.StringIds;
import com.nornelio.wordsbase.app.ServerKeys;
import com.nornelio.wordsbase.app.Settings;

public class Sudoku2GameConfig extends Settings {
    /** Animation resource for this game. */
    public static final int animationRes = AnimationIds.anim_sudoku;

    public Sudoku2GameConfig() {
        // Game Configuration
        appPackageName = "com.nornelio.sudoku2";
        notificationLabel = "Sudoku2";
        // language is one value built with + from four ServerKeys constants; each part changes the
        // stored result.
        language = ServerKeys.tz_jp + ServerKeys.country_jk +
                ServerKeys.currency_jpy + ServerKeys.region_asia;
        appNameRes = StringIds.app_sudoku2;
        iconRes = IconIds.icon_sudoku2;

        // Ads Config
        gameId = 31;
        adMobAppId = "";
        bannerAdUnitId = "";
        interstitialAdUnitId = "";

        // Set to 1, the same as SudokuGameConfig and WheelOfLuckGameConfig, and the lowest value
        // among these configs.
        interstitialFrequency = 1;

        avatarUrl = "sudoku2_ads";
        coverUrl = "sudoku2_ads";
        coverText = "sudoku2_ads";
        footerText = "sudoku2_ads";
        headerText = "sudoku2_ads";

        localePlayTextRes = StringIds.play;

        isTimerOn = true;
        isHinted = true;
        isAnimated = true;
        isShowTimer = true;

        isSyncOn = true;

        // Difficulty Config
        easyTextRes = StringIds.easy;
        mediumTextRes = StringIds.medium;
        hardTextRes = StringIds.hard;
        // englishTextRes carries a fourth difficulty label, the evil string, after the easy,
        // medium and hard labels above.
        englishTextRes = StringIds.evil;

        isFooterShown = true;
        isSafeMode = true;

        // Level Config
        lockedLabelRes = StringIds.sg_item_status;
        // levelTitle and levelName use the same sg_ ids as SudokuGameConfig, together with
        // lockedLabelRes above.
        levelTitle = StringIds.sg_level_title;
        levelName = StringIds.sg_level_name;

        isMicOn = true;

        isRemindLater = true;
        isDailyOn = true;
        isSeasonOn = true;
        isEventOn = true;
        isBetaOn = true;
        isExperimental = true;

        // The tutorial title and alternate text match SudokuGameConfig, but tutorialMessageRes is
        // not assigned here, so it keeps its Settings value.
        tutorialTitleRes = StringIds.sg_tutorial_title;
        tutorialAltTextRes = StringIds.sg_tutorial_text;
        layoutResId = LayoutRes.game_sudoku;
        houseAdDescription = StringIds.hads_sg_description;

        isProgressOn = false;

        // Five ad-type flags are switched on together, the same set that SudokuGameConfig enables.
        isBannerShown = true;
        isRewardedOn = true;
        isAppOpenOn = true;
        isNativeAdOn = true;
        isVideoAdOn = true;

        isFriendsOn = true;

        // Each colour preference gets a title id and a summary id in paired fields; the direction
        // pair takes settings_sgkk_ ids while the other three take settings_sg_ ids.
        colorErrorTitle = StringIds.settings_sg_color_error_title;
        colorErrorSummary = StringIds.settings_sg_color_error_summary;

        colorSelectedTitle = StringIds.settings_sg_color_selected_title;
        colorSelectedSummary = StringIds.settings_sg_color_selected_summary;

        colorDirectionTitle = StringIds.settings_sgkk_color_direction_title;
        colorDirectionSummary = StringIds.settings_sgkk_color_direction_summary;

        colorCompletedTitle = StringIds.settings_sg_color_completed_title;
        colorCompletedSummary = StringIds.settings_sg_color_completed_summary;

        isRemindersSound = false;

        // These six message and solve-menu ids are the same ones SudokuGameConfig assigns, so the
        // two variants show identical texts for these actions.
        optionConfirmMessageRes = StringIds.sg_confirm_solve;
        resetMessageRes = StringIds.sg_confirm_reset;
        solveCheckTextRes = StringIds.sg_check_errors;
        solveLetterTextRes = StringIds.sg_solve_clue;
        solveWordTextRes = StringIds.sg_solve_next;
        solveBoardTextRes = StringIds.sg_solve_puzzle;

        // Notification Config
        notificationDefault = DrawableIds.notification_sudoku;
        // Notifications start off; notificationDefault above still receives the sudoku drawable.
        isNotificationOn = false;
    }
}
