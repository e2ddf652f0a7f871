/*
 * Configures one game build by assigning the inherited Settings fields in its constructor:
 * identity and package name, ad switches, feature flags, difficulty labels, tutorial and solve
 * texts, color-option preference texts and notification resources. It has no logic of its own.
 */
package com.nornelio.wordsbase.games;

import com.nornelio.wordsbase.AnimationIds;
import com.nornelio.wordsbase.DrawableIds;
import com.nornelio.wordsbase.IconIds;
import com.nornelio.wordsbase.LayoutRes;
import com.nornelio.wordsbase.StringIds;
import com.nornelio.wordsbase.app.ServerKeys;
import com.nornelio.wordsbase.app.Settings;

public class PipeFlowConfig extends Settings {

    /**
     * Exposes the flow animation id as a constant, so callers can reach it through this class
     * without importing AnimationIds.
     */
    public static final int animFlow = AnimationIds.anim_flow;

    public PipeFlowConfig() {
        appPackageName = "com.nornelio.pipeflow2";
        notificationLabel = "ColorPipes2";
        // The language value joins four server keys as plain strings in this order, so reordering
        // them changes the result.
        language = ServerKeys.keyString024 + ServerKeys.keyString030 + ServerKeys.keyString064
                + ServerKeys.keyString100;
        appNameRes = StringIds.app_flow2;
        gameId = 28;
        iconRes = IconIds.icon_flow2;

        adMobAppId = "";
        bannerAdUnitId = "";
        interstitialAdUnitId = "";

        interstitialFrequency = 1;
        avatarUrl = "flow2_ads";
        coverUrl = "flow2_ads";
        coverText = "flow2_ads";
        footerText = "flow2_ads";
        headerText = "flow2_ads";
        localePlayTextRes = StringIds.play;

        isTimerOn = true;
        isHinted = true;
        isAnimated = true;
        isShowTimer = true;
        isSyncOn = true;
        easyTextRes = StringIds.easy;
        mediumTextRes = StringIds.medium;
        hardTextRes = StringIds.hard;
        englishTextRes = StringIds.evil;
        isFooterShown = true;
        isSafeMode = true;

        lockedLabelRes = StringIds.sg_item_status;
        levelTitle = StringIds.sg_level_title;
        levelName = StringIds.sg_level_name;

        isMicOn = true;
        isRemindLater = true;
        isDailyOn = true;
        isSeasonOn = true;
        isEventOn = true;
        isBetaOn = true;
        isExperimental = true;

        tutorialTitleRes = StringIds.sg_tutorial_title;
        tutorialAltTextRes = StringIds.sg_tutorial_text;
        layoutResId = LayoutRes.game_flow;

        isFriendsOn = true;
        // Progress is the only feature switch in this block that is left off, while friends is on.
        isProgressOn = false;

        isBannerShown = true;
        isRewardedOn = true;
        isAppOpenOn = true;
        isNativeAdOn = true;
        isVideoAdOn = true;

        // The four title and summary pairs below serve the color-error, selected, direction and
        // completed options; the direction pair comes from the sgkk string set and the other three
        // from sg.
        colorErrorTitle = StringIds.settings_sg_color_error_title;
        colorErrorSummary = StringIds.settings_sg_color_error_summary;

        colorSelectedTitle = StringIds.settings_sg_color_selected_title;
        colorSelectedSummary = StringIds.settings_sg_color_selected_summary;

        colorDirectionTitle = StringIds.settings_sgkk_color_direction_title;
        colorDirectionSummary = StringIds.settings_sgkk_color_direction_summary;

        colorCompletedTitle = StringIds.settings_sg_color_completed_title;
        colorCompletedSummary = StringIds.settings_sg_color_completed_summary;

        isRemindersSound = false;

        optionConfirmMessageRes = StringIds.sg_confirm_solve;
        resetMessageRes = StringIds.sg_confirm_reset;
        solveCheckTextRes = StringIds.sg_check_errors;
        solveLetterTextRes = StringIds.sg_solve_clue;
        solveWordTextRes = StringIds.sg_solve_next;
        solveBoardTextRes = StringIds.sg_solve_puzzle;

        notificationDefault = DrawableIds.notification_flow;
        notificationGeneric = StringIds.cf_notification_text;
        notificationCredits = StringIds.cf_notification_credits;

        // Notifications are disabled for this build, and the icon and text resources above are
        // assigned regardless of this flag.
        isNotificationOn = false;
    }
}
