/*
 * Configures the words game. Its constructor assigns identity, gameId 18, ad ids and names, two
 * difficulty labels under a size title, level and tutorial labels, feature switches and four
 * language codes. Several switches are set explicitly to false here: isBonusOn, isHeaderShown,
 * isBetaOn and isRemindersSound. isTutorialShown is set only in this class.
 */
package com.nornelio.wordsbase.games;

import com.nornelio.wordsbase.AnimationIds;
import com.nornelio.wordsbase.DrawableIds;
import com.nornelio.wordsbase.IconIds;
import com.nornelio.wordsbase.LayoutRes;
import com.nornelio.wordsbase.StringIds;
import com.nornelio.wordsbase.app.ServerKeys;
import com.nornelio.wordsbase.app.Settings;

public class WordsSettings extends Settings {

    public WordsSettings() {
        appPackageName = "com.nornelio.words";
        notificationLabel = "Words";
        language = ServerKeys.keyString108 + ServerKeys.keyString095 + ServerKeys.keyString027 + ServerKeys.keyString034;
        appNameRes = StringIds.app_words;
        iconRes = IconIds.icon_words;
        gameId = 18;
        adMobAppId = "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX";
        bannerAdUnitId = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
        interstitialAdUnitId = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
        // Frequency 1, as in AnagramSettings.
        interstitialFrequency = 1;
        avatarUrl = "words_ads";
        coverUrl = "words_ads";
        coverText = "words_ads";
        footerText = "words_ads";
        headerText = "words_ads";
        isTimerOn = true;
        isHinted = true;
        isAnimated = true;
        // Only this class sets difficultyTitle. Only two difficulty labels follow, and hardTextRes
        // is left unset.
        difficultyTitle = StringIds.difficulty_title_size;
        easyTextRes = StringIds.wg_easy;
        mediumTextRes = StringIds.wg_medium;
        // WordSearch1Settings and WordSearchSnakeSettings set isBonusOn and isHeaderShown to true;
        // here both are false while isFooterShown stays true.
        isBonusOn = false;
        isFooterShown = true;
        isSafeMode = true;
        isHeaderShown = false;
        lockedLabelRes = StringIds.wg_item_status;
        levelTitle = StringIds.wg_level_title;
        levelName = StringIds.wg_level_name;
        isMicOn = true;
        isEventOn = true;
        // Set only in this class. isBetaOn on the next line is false, unlike every other shown
        // class that sets it.
        isTutorialShown = true;
        isBetaOn = false;
        isOfflineMode = true;
        tutorialTitleRes = StringIds.wg_tutorial_title;
        tutorialAltTextRes = StringIds.wg_tutorial_text;
        layoutResId = LayoutRes.game_words;
        houseAdDescription = StringIds.hads_wg_description;
        isDragLocked = true;
        // Reuses the word search vibrate strings. gridTitle and gridSummary stay unset.
        vibrateTitle = StringIds.settings_ws_vibrate_title;
        vibrateSummary = StringIds.settings_ws_vibrate_summary;
        licenseTextIds = new int[]{StringIds.settings_licenses_flags};
        isRemindersSound = false;
        optionConfirmMessageRes = StringIds.wg_confirm_solve;
        // The tip, show and solve labels fill solveLetterTextRes, solveWordTextRes and
        // solveBoardTextRes.
        solveLetterTextRes = StringIds.wg_word_tip;
        solveWordTextRes = StringIds.wg_word_show;
        solveBoardTextRes = StringIds.wg_word_solve;
        notificationDefault = DrawableIds.notification_words;
        isNotificationOn = true;
        // AnagramSettings' three ids in the same order, followed by 25.
        languageCodes = new int[]{2, 3, 1, 25};
    }

    public static final int animationId = AnimationIds.anim_words;
}
