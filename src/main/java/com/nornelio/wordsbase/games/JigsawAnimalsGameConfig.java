/*
 * Configures the animal jigsaw game by assigning inherited Settings fields in the constructor,
 * after Settings' own constructor runs. It defines three modes, each with a text id and an image
 * id. It also sets the confirm, reset, check and solve strings. JigsawCitiesGameConfig assigns the
 * same values apart from the package name, label, key parts, game id, name, icon, animation, ad
 * texts and house ad description, so a change meant for both jigsaw games has to be made in both
 * files.
 */
package com.nornelio.wordsbase.games;

import com.nornelio.wordsbase.AnimationIds;
import com.nornelio.wordsbase.DrawableIds;
import com.nornelio.wordsbase.IconIds;
import com.nornelio.wordsbase.LayoutRes;
import com.nornelio.wordsbase.StringIds;
import com.nornelio.wordsbase.app.ServerKeys;
import com.nornelio.wordsbase.app.Settings;

public class JigsawAnimalsGameConfig extends Settings {
    public static final int animationRes = AnimationIds.anim_jigsaw_animals;

    public JigsawAnimalsGameConfig() {
        appPackageName = "com.example.jigsaw.animals";
        notificationLabel = "JigsawPuzzleAnimals";
        // language joins four ServerKeys parts with +, part 1 first and part 4 last.
        language = ServerKeys.jigsawAnimalsKeyPart1 + ServerKeys.jigsawAnimalsKeyPart2
                + ServerKeys.jigsawAnimalsKeyPart3 + ServerKeys.jigsawAnimalsKeyPart4;

        gameId = 11;
        adMobAppId = "YOUR_ADMOB_APP_ID";
        bannerAdUnitId = "YOUR_FIRST_ADMOB_UNIT_ID";
        interstitialAdUnitId = "YOUR_SECOND_ADMOB_UNIT_ID";

        appNameRes = StringIds.app_jigsaw_animals;
        iconRes = IconIds.icon_jigsaw_animals;
        interstitialFrequency = 1;

        avatarUrl = "jigsaw_animals_ads";
        avatarUrl = "jigsaw_animals_ads";
        coverUrl = "jigsaw_animals_ads";
        coverText = "jigsaw_animals_ads";
        footerText = "jigsaw_animals_ads";
        headerText = "jigsaw_animals_ads";

        localePlayTextRes = StringIds.play;
        isPublic = true;
        isHinted = true;
        isAnimated = true;
        isShowTimer = true;
        isRated = true;
        difficultyTitle = StringIds.difficulty_title_mode;
        // Texts and images pair by level: rotate goes with mode_rotate, switch with mode_switch,
        // and move with mode_slide.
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
        // isAutoSave is set to false explicitly, so whatever Settings assigned is overridden.
        isAutoSave = false;

        isSeasonOn = true;

        tutorialTitleRes = StringIds.jp_tutorial_title;
        tutorialAltTextRes = StringIds.jp_tutorial_text;
        layoutResId = LayoutRes.game_jigsaw;

        houseAdDescription = StringIds.hads_jpa_description;

        isBannerShown = true;
        licenseTextIds = new int[] {
                StringIds.settings_licenses_picasso
        };

        isRemindersSound = false;

        // Four puzzle actions each get a jp_ string: solve confirmation, reset confirmation, check
        // and solve. solveLetterTextRes is not assigned here.
        optionConfirmMessageRes = StringIds.jp_confirm_solve;
        resetMessageRes = StringIds.jp_confirm_reset;
        solveCheckTextRes = StringIds.jp_check_puzzle;
        solveBoardTextRes = StringIds.jp_solve_puzzle;

        // notifications
        notificationDefault = DrawableIds.notification_jigsaw;
        isNotificationOn = false;
    }
}
