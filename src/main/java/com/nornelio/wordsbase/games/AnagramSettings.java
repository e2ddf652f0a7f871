/*
 * Configures the anagram game by assigning inherited Settings fields in a no-argument constructor:
 * identity, icon, gameId 23, ad ids and names, labels, layout, feature switches and language
 * codes. Fields it leaves out keep whatever Settings gives them. The animation id is a separate
 * static constant rather than a constructor assignment.
 */
package com.nornelio.wordsbase.games;

import com.nornelio.wordsbase.AnimationIds;
import com.nornelio.wordsbase.DrawableIds;
import com.nornelio.wordsbase.IconIds;
import com.nornelio.wordsbase.LayoutRes;
import com.nornelio.wordsbase.StringIds;
import com.nornelio.wordsbase.app.ServerKeys;
import com.nornelio.wordsbase.app.Settings;

public class AnagramSettings extends Settings {

    /**
     * Runs after the implicit Settings constructor, so each line here overrides the inherited
     * value. Each line writes a separate field, so their order only matters for the last line.
     */
    public AnagramSettings() {
        appPackageName = "com.nornelio.anagram";
        notificationLabel = "AnagramGame";
        language = ServerKeys.keyString048 + ServerKeys.keyString110 + ServerKeys.keyString088 + ServerKeys.keyString014;
        appNameRes = StringIds.app_anagram;
        iconRes = IconIds.icon_anagram;
        // The shown classes each use a different gameId: 1, 2, 6, 10, 18, 19, 22, 23, 38, 40 and
        // 41.
        gameId = 23;
        adMobAppId = "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX";
        bannerAdUnitId = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
        interstitialAdUnitId = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
        // Frequency 1, as in WordsSettings and CrosswordsSettings. The word search classes use 3
        // or 5.
        interstitialFrequency = 1;
        // All five ad name fields share one value here, unlike CrosswordsSettings, which gives
        // each its own.
        avatarUrl = "anagram_ads";
        coverUrl = "anagram_ads";
        coverText = "anagram_ads";
        footerText = "anagram_ads";
        headerText = "anagram_ads";
        packTitle = StringIds.pack_title_theme;
        levelTitle = StringIds.level_title_word;
        lockedLabelRes = StringIds.ag_item_status;
        isMicOn = true;
        isEventOn = true;
        isBetaOn = true;
        tutorialTitleRes = StringIds.ag_tutorial_title;
        tutorialAltTextRes = StringIds.ag_tutorial_text;
        layoutResId = LayoutRes.game_anagram;
        houseAdDescription = StringIds.hads_ag_description;
        isBannerShown = true;
        isDragLocked = true;
        vibrateTitle = StringIds.settings_ag_vibrate_title;
        vibrateSummary = StringIds.settings_ag_vibrate_summary;
        licenseTextIds = new int[]{StringIds.settings_licenses_flags};
        isRemindersSound = false;
        optionConfirmMessageRes = StringIds.ag_confirm_solve;
        // solveCheckTextRes, solveLetterTextRes and solveBoardTextRes take the letter, word and
        // board solve labels.
        solveCheckTextRes = StringIds.ag_solve_letter;
        solveLetterTextRes = StringIds.ag_solve_word;
        solveBoardTextRes = StringIds.ag_solve_board;
        notificationDefault = DrawableIds.notification_anagram;
        isNotificationOn = true;
        // Three ids. WordsSettings lists the same three in the same order and adds 25.
        languageCodes = new int[]{2, 3, 1};
        // Points to the same array object as languageCodes, not a copy, so changing an element
        // through either field changes both. This line must stay after the languageCodes
        // assignment, or customLevelLanguages picks up whatever languageCodes held before.
        customLevelLanguages = languageCodes;
    }

    /**
     * Static, so it can be read from the class without building an instance.
     */
    public static final int animationId = AnimationIds.anim_anagram;
}
