/*
 * Picks one game's configuration when the class loads and answers settings questions from it. The
 * private constructor reads the system property "game", passes that id to createGame and keeps the
 * returned Settings. The single instance built in the static field is what getInstance hands out.
 * Nearly every instance method returns one field of that Settings object, and many fields are
 * exposed under several method names, so one config field can drive several behaviours. The
 * Android Context is separate state: it stays null until setContext is called, and saveSelection
 * writes nothing before then.
 */
package com.nornelio.wordsbase.app;

import android.content.Context;

import com.nornelio.wordsbase.StringIds;
import com.nornelio.wordsbase.common.AppConfig;
import com.nornelio.wordsbase.games.AnagramSettings;
import com.nornelio.wordsbase.games.BlockBlastSettings;
import com.nornelio.wordsbase.games.BoxToppleSettings;
import com.nornelio.wordsbase.games.ColorPipesGame;
import com.nornelio.wordsbase.games.ColorRingsSettings;
import com.nornelio.wordsbase.games.CrosswordsSettings;
import com.nornelio.wordsbase.games.DictionaryGameConfig;
import com.nornelio.wordsbase.games.EightQueensGameConfig;
import com.nornelio.wordsbase.games.FifteenPuzzleGameConfig;
import com.nornelio.wordsbase.games.FiveDiceGameConfig;
import com.nornelio.wordsbase.games.FlagsQuizGameConfig;
import com.nornelio.wordsbase.games.Game2048Config;
import com.nornelio.wordsbase.games.HangmanGameConfig;
import com.nornelio.wordsbase.games.IconsQuizGameConfig;
import com.nornelio.wordsbase.games.JigsawAnimalsGameConfig;
import com.nornelio.wordsbase.games.JigsawCitiesGameConfig;
import com.nornelio.wordsbase.games.JigsawFlowersGame;
import com.nornelio.wordsbase.games.JigsawLandscapesGame;
import com.nornelio.wordsbase.games.KakuroGame;
import com.nornelio.wordsbase.games.KillerSudokuGame;
import com.nornelio.wordsbase.games.MathGame;
import com.nornelio.wordsbase.games.MemoryGame;
import com.nornelio.wordsbase.games.Minesweeper3DGame;
import com.nornelio.wordsbase.games.PegSolitaireGame;
import com.nornelio.wordsbase.games.PiggyJumpGame;
import com.nornelio.wordsbase.games.PipeFlowConfig;
import com.nornelio.wordsbase.games.RpsGameConfig;
import com.nornelio.wordsbase.games.SeaBattleGameConfig;
import com.nornelio.wordsbase.games.Sudoku2GameConfig;
import com.nornelio.wordsbase.games.SudokuGameConfig;
import com.nornelio.wordsbase.games.TanksGameConfig;
import com.nornelio.wordsbase.games.TicTacToeGameConfig;
import com.nornelio.wordsbase.games.TrafficGameConfig;
import com.nornelio.wordsbase.games.TrucoGameConfig;
import com.nornelio.wordsbase.games.WheelOfLuckGameConfig;
import com.nornelio.wordsbase.games.WordSearch1Settings;
import com.nornelio.wordsbase.games.WordSearch2Settings;
import com.nornelio.wordsbase.games.WordSearch3Settings;
import com.nornelio.wordsbase.games.WordSearchSnakeSettings;
import com.nornelio.wordsbase.games.WordsSettings;
import com.nornelio.wordsbase.games.WorldExplorerSettings;
import com.nornelio.wordsbase.grid.LanguageInfo;

import java.util.ArrayList;

// Settings manager for any game

@SuppressWarnings("unused")
public class GameSettings {

    /**
     * Built eagerly during class initialization, so the constructor and its property read run the
     * first time GameSettings is touched; a "game" property set after that moment has no effect.
     * The field is never reassigned in this class, so every getInstance call returns this same
     * object.
     */
    private static volatile GameSettings instance = new GameSettings();

    /**
     * Every getter below reads this object. It is assigned only in the constructor, so the
     * getters describe the settings of the game this build is.
     */
    private Settings settings = null;
    /**
     * Holds whatever setContext last passed, including null; saveSelection and getContext are its
     * only readers here.
     */
    private Context context = null;

    /**
     * The constructor creates the settings of the game chosen by the system property "game"
     * (default 8, the MemoryGame). No getter checks settings for null, so it must be an id
     * that createGame knows.
     */
    private GameSettings() {
        // Integer.getInteger parses the property with Integer.decode rules and falls back to 8
        // when the property is missing or not a valid integer. So "19" and "0x13" both select 19,
        // a BoxToppleSettings, while "abc" selects 8.
        settings = GameSettings.createGame(Integer.getInteger("game", 8));
    }

    // Settings for game instance
    public static Settings createGame(int gameId)
    {
        // Uses the same ids as GameIds.idFromName, so createGame(GameIds.idFromName("sudoku"))
        // yields a new SudokuGameConfig. Each id from 1 through 41 has exactly one case; the cases
        // are not in numeric order, which does not affect matching. Every call constructs a new
        // object, so two calls with one id return distinct instances, and only the one made in the
        // constructor is read by the getters.
        switch (gameId) {
            case 1: return new CrosswordsSettings();
            case 2: return new WordSearch1Settings();
            case 6: return new WordSearch2Settings();
            case 10: return new WordSearch3Settings();
            case 38: return new WordSearchSnakeSettings();

            case 3: return new HangmanGameConfig();
            case 4: return new TicTacToeGameConfig();
            case 5: return new DictionaryGameConfig();
            case 7: return new WheelOfLuckGameConfig();
            case 9: return new FifteenPuzzleGameConfig();
            case 11: return new JigsawAnimalsGameConfig();
            case 12: return new JigsawCitiesGameConfig();
            case 13: return new JigsawFlowersGame();
            case 14: return new JigsawLandscapesGame();
            case 15: return new MathGame();
            
            case 17: return new SudokuGameConfig();
            case 18: return new WordsSettings();
            case 19: return new BoxToppleSettings();
            case 20: return new Minesweeper3DGame();
            case 21: return new PiggyJumpGame();
            case 22: return new WorldExplorerSettings();

            case 40: return new ColorRingsSettings();
            case 41: return new BlockBlastSettings();

            case 23: return new AnagramSettings();
            case 24: return new SeaBattleGameConfig();
            case 8: return new MemoryGame();
            case 25: return new EightQueensGameConfig();
            case 26: return new FlagsQuizGameConfig();
            case 27: return new ColorPipesGame();
            case 28: return new PipeFlowConfig();
            case 29: return new RpsGameConfig();
            case 30: return new PegSolitaireGame();
            
            case 39: return new TanksGameConfig();

            case 16: return new IconsQuizGameConfig();

            case 31: return new Sudoku2GameConfig();
            case 32: return new FiveDiceGameConfig();
            case 33: return new Game2048Config();
            case 34: return new KakuroGame();
            case 35: return new KillerSudokuGame();
            case 36: return new TrafficGameConfig();
            case 37: return new TrucoGameConfig();
        }
        // Any id without a case, such as the 0 idFromName gives for an unknown name, yields null;
        // a caller that reads a field of the result without checking gets a NullPointerException.
        return null;
    }

    /**
     * No lazy creation or locking is needed, because the instance already exists by the time this
     * static method can run.
     */
    public static GameSettings getInstance() { return instance; }

    /**
     * The argument only chooses which field is read. The value always comes from the held
     * settings, not from the settings of that game. For example, getKeyboardLayout(9) returns
     * settings.germanKeyboardLayoutRes, while getKeyboardLayout(3) or any other id returns
     * settings.keyboardLayoutRes.
     */
    public int getKeyboardLayout(int gameId)
    {
        switch (gameId) {
            case 9: return settings.germanKeyboardLayoutRes;
            default: return settings.keyboardLayoutRes;
        }
    }

    /**
     * Both return a constant false and read nothing from settings, so they give the same answer
     * whatever game was chosen.
     */
    public boolean isUnusedFlag() { return false; }
    public boolean isAltUnusedFlag() { return false; }

    /**
     * Stores the game whose level list was last shown (key "selection": its game id) in the app's
     * preferences, the file the Settings screen writes. Without a context nothing is stored.
     */
    public void saveSelection() {
        // The stored value is settings.gameId, read through getGameType, and the file name is
        // settings.appPackageName, read through getPackageName, followed by "_preferences".
        // apply() queues the write in the background and reports no failure to the caller, so a
        // read straight afterwards through the same SharedPreferences object already sees the new
        // value.
        if (context != null) context.getSharedPreferences(getPackageName() + "_preferences", Context.MODE_PRIVATE).edit().putInt("selection", getGameType()).apply();
    }

    /**
     * Keeps the reference as given, with no null check; passing null turns saveSelection back into
     * a no-op.
     */
    public void setContext(Context cotnext) { this.context = cotnext; }
    public Context getContext() { return this.context; }

    /**
     * Replaces the list's contents with one LanguageInfo per language code. The list must not be
     * null, and an empty languageCodes leaves it empty.
     */
    public void fillGames(ArrayList<LanguageInfo> list)
    {
        // Clearing first keeps repeated calls from piling up entries: two calls with three
        // language codes leave three entries, not six.
        list.clear();
        // Entries are added in languageCodes order, so list position i matches languageCodes[i].
        for (int i=0; i<settings.languageCodes.length; ++i)
            list.add(new LanguageInfo(settings.languageCodes[i]));
    }


    
    /**
     * Linear search of customLevelLanguages that stops at the first match. It returns false for an empty
     * array.
     */
    public boolean containsId(int id)
    {
        // Duplicate ids in customLevelLanguages change nothing, since the first hit returns.
        for (int i=0; i<settings.customLevelLanguages.length; ++i)
            if (settings.customLevelLanguages[i] == id)
                return true;
        // Reached when no element matched; for example, with customLevelLanguages {1, 3},
        // containsId(2) ends here.
        return false;
    }

    

    /**
     * The getters below return the held settings' fields unchanged. The exceptions are
     * getReminderSummary, getNativeAdPositions and isScoreVisible, which also consult AppConfig.
     */
    public int getPackSize() { return settings.roundCount; }
    /**
     * getAllSku, getAdFreeSku, getNoneProductId and getStoreItems all return settings.avatarUrl,
     * so a config that sets that one field sets all four answers.
     */
    public String getAllSku() { return settings.avatarUrl; }
    public int getPencilModeTitle() { return settings.pencilModeTitle; }
    public boolean saveOnPause() { return settings.isEventOn; }
    public boolean isMorePlayEnabled() { return settings.isRestored; }
    public int getMediumImageRes() { return settings.mediumImageRes; }
    /**
     * coverUrl also backs getEasySku. Likewise headerText backs getEnglishProductId and
     * getEnglishSku, footerText backs getHardProductId and getHardSku, and coverText backs
     * getMediumProductId and getMediumSku, so each product id and its sku are always the same
     * string.
     */
    public String getEasyProductId() { return settings.coverUrl; }
    public int getMediumAltTextRes() { return settings.mediumAltTextRes; }
    public boolean isAutoSave() { return settings.isAutoSave; }
    public boolean canOpenSizeSpecial() { return settings.isPublic; }
    public int getNoneInfoRes() { return settings.noneInfoRes; }
    public String getEnglishProductId() { return settings.headerText; }
    public int getPrivacyTitle() { return settings.privacyTitle; }
    /**
     * isNotifyOn is also what hasShow returns.
     */
    public boolean isNotifyOn() { return settings.isNotifyOn; }
    public boolean hasAchievementsButton() { return settings.isConsented; }
    public int getDefaultGridSize() { return settings.defaultGridSize; }
    public String getHardProductId() { return settings.footerText; }
    public int getReminderTitle() { return settings.reminderTitle; }
    public boolean canOpenLevelSpecial() { return settings.isBetaOn; }
    public boolean isLocked() { return settings.isLocked; }
    public int getMaxGridSize() { return settings.maxGridSize; }
    public String getMediumProductId() { return settings.coverText; }
    public int getRestoreTitle() { return settings.restoreTitle; }
    /**
     * isTutorialOn also backs tutorialAvailable, so hasSettings and tutorialAvailable give the
     * same answer.
     */
    public boolean hasSettings() { return settings.isTutorialOn; }
    /**
     * isPaused is also returned by canOpenPackSpecial, so the two agree.
     */
    public boolean isPaused() { return settings.isPaused; }
    public int getMinGridSize() { return settings.minGridSize; }
    /**
     * Returns the settings' own array, not a copy, so writes through the result change the held
     * settings. The same holds for getPendingIds, getWordList, getPackList and the unrestricted
     * path of getNativeAdPositions.
     */
    public int[] getHouseAdPositions() { return settings.houseAdPositions; }
    public int getSelectFirstTitle() { return settings.selectFirstTitle; }
    /**
     * canOpenLevelNormal and isHidden both read settings.isHidden.
     */
    public boolean canOpenLevelNormal() { return settings.isHidden; }
    /**
     * isTimerOn also backs canOpenWordNormal.
     */
    public boolean isTimerSettingVisible() { return settings.isTimerOn; }
    public int getEasyTextRes() { return settings.easyTextRes; }
    public String getPublicKey() { return settings.language; }
    public int getSoundTitle() { return settings.soundTitle; }
    public boolean isSoundSettingVisible() { return settings.isSoundOn; }
    public boolean isFastRefresh() { return settings.isShuffled; }
    public int getEnglishAltInfoRes() { return settings.englishAltInfoRes; }
    /**
     * Like getHouseAdPositions, this returns the field's own array. So do getHeaderPositions,
     * getHouseAppIds, getPromoIds, getPromoItems, getPromoLanguages, getDefaultPackList and
     * getDefaultWordList. isLicenseSettingVisible reads this same array's length.
     */
    public int[] getLicenseTextIds() { return settings.licenseTextIds; }
    public int getTimerTitle() { return settings.timerTitle; }
    public boolean isCrashReport() { return settings.isCrashReport; }
    public boolean isHouseAppsPromoEnabled() { return settings.isPersonalized; }
    public int getEnglishInfoRes() { return settings.englishInfoRes; }
    public int getLicenseSummary() { return settings.aboutSummary; }
    public int getVibrateTitle() { return settings.vibrateTitle; }
    public boolean isMusicOn() { return settings.isMusicOn; }
    public boolean isAutoplay() { return settings.isAutoplay; }
    public int getEasyInfoRes() { return settings.easyInfoRes; }
    public int getBiggerNumbersSummary() { return settings.biggerNumbersSummary; }
    public String getBestDealId() { return settings.bestDealId; }
    public boolean isFeedbackSent() { return settings.isFeedbackSent; }
    public boolean hasLeaderboardsButton() { return settings.isDarkTheme; }
    public int getEnglishTextRes() { return settings.englishTextRes; }
    public int getCheckSummary() { return settings.checkSummary; }
    public int getCreditCount() { return settings.creditsAvailable; }
    public boolean resetShowsAsAction() { return settings.isRatingShown; }
    public boolean isOnlineReady() { return settings.isReminderOn; }
    public int getXpCount() { return settings.xpCount; }
    public int getColorCompletedSummary() { return settings.colorCompletedSummary; }
    public int getSpendEventRes() { return settings.shakeCount; }
    /**
     * isRemindLater is also what hasUndo returns.
     */
    public boolean isRemindLater() { return settings.isRemindLater; }
    public boolean hasChallengesButton() { return settings.isHapticOn; }
    public int getHardAltTextRes() { return settings.hardAltTextRes; }
    public int getColorDirectionSummary() { return settings.colorDirectionSummary; }
    public int getAddCreditsEventRes() { return settings.spinCount; }
    public boolean canOpenSizeNormal() { return settings.isFirstLaunch; }
    public boolean isGridSizeSelectable() { return settings.isMuted; }
    // xpCount ("Online") would be this card's text in the special mode; left unread: that card's route opens a board
    // with no opponent (online games start from the challenges dialog, with a room).
    public int getEnglishAltTextRes() { return settings.englishAltTextRes; }
    public int getColorErrorSummary() { return settings.colorErrorSummary; }
    public int getDefaultPriceOne() { return settings.defaultPriceOne; }
    public boolean isReminderDefault() { return settings.isRemindersSound; }
    public int getHardTextRes() { return settings.hardTextRes; }
    public int getColorOptionsSummary() { return settings.colorOptionsSummary; }
    public String getMostPopularId() { return settings.mostPopularId; }
    public boolean isNightModeSettingVisible() { return settings.isCloudSync; }
    public int getNoneAltTextRes() { return settings.noneAltTextRes; }
    public int getColorSelectedSummary() { return settings.colorSelectedSummary; }
    public int getDefaultPriceThree() { return settings.defaultPriceThree; }
    public boolean isShowLevelInfo() { return settings.isHeaderShown; }
    public int getMediumAltInfoRes() { return settings.mediumAltInfoRes; }
    public int getConsentNonPersonalizedSummary() { return settings.consentSummaryNonpersonalized; }
    public int getDefaultPriceTwo() { return settings.defaultPriceTwo; }
    public boolean hasRedo() { return settings.isPremium; }
    public int getHardInfoRes() { return settings.hardInfoRes; }
    public int getConsentPersonalizedSummary() { return settings.consentSummaryPersonalized; }
    public int getDefaultPriceFour() { return settings.defaultPriceFour; }
    public boolean isRemindersVibrate() { return settings.isRemindersVibrate; }
    public int getMediumTextRes() { return settings.mediumTextRes; }
    public int getGridSummary() { return settings.gridSummary; }
    public String[] getDefaultPackList() { return settings.wordList; }
    /**
     * isNotificationOn also backs isReminderSettingVisible.
     */
    public boolean hasNotifications() { return settings.isNotificationOn; }
    public int getHardAltInfoRes() { return settings.hardAltInfoRes; }
    public int getJumpSummary() { return settings.jumpSummary; }
    public String[] getDefaultWordList() { return settings.packList; }
    public int getEnglishImageRes() { return settings.englishImageRes; }
    /**
     * Each of keyboardConfiguration0Summary to keyboardConfiguration5Summary backs two getters. 0
     * pairs with getDefaultRowsValue, 1 with getThreeRowsValue, 2 with getTwoRowsValue, 3 with
     * getTwoRowsSpecialValue, 4 with getOneRowSpecialValue and 5 with getOneRowValue, each
     * alongside its own getKeyboardConfigurationNSummary.
     */
    public int getDefaultRowsValue() { return settings.keyboardConfiguration0Summary; }
    public int getInitialCredits() { return settings.initialCredits; }
    public boolean isShowCompletion() { return settings.isBonusOn; }
    public int getMediumInfoRes() { return settings.mediumInfoRes; }
    public int getKeyboardConfiguration4Summary() { return settings.keyboardConfiguration4Summary; }
    /**
     * appNameRes is also returned by getDrawerTitle and getNameRes.
     */
    public int getAppNameResource() { return settings.appNameRes; }
    public boolean isShowAds() { return settings.showAds; }
    public int getNoneTextRes() { return settings.noneTextRes; }
    public int getKeyboardConfiguration5Summary() { return settings.keyboardConfiguration5Summary; }
    /**
     * Seven methods return settings.gameId: getGameId, getDictionary, getAppType, getGameMode,
     * getGameType, getLayoutVariant and loadGameType. saveSelection stores it through getGameType.
     */
    public int getGameId() { return settings.gameId; }
    public boolean isConsentSettingVisible() { return settings.isTapSound; }
    public int getHintCount() { return settings.noneAltTextRes; }
    public int getKeyboardConfiguration1Summary() { return settings.keyboardConfiguration1Summary; }
    public boolean isReminderAvailable() { return settings.isRemindersOn; }
    public boolean isKeyboardConfigurationSettingVisible() { return settings.isPromoOn; }
    public int getEasyAltInfoRes() { return settings.easyAltInfoRes; }
    public int getKeyboardConfiguration2Summary() { return settings.keyboardConfiguration2Summary; }
    public boolean isEasyEnabled() { return settings.isHinted; }
    public boolean isCheckSettingVisible() { return settings.isShakeEnabled; }
    public int getNoneImageRes() { return settings.noneImageRes; }
    public int getKeyboardConfiguration3Summary() { return settings.keyboardConfiguration3Summary; }
    public boolean isEnglishEnabled() { return settings.isSyncOn; }
    public boolean isVideoAdOn() { return settings.isVideoAdOn; }
    public int getNightModeSummary() { return settings.nightSummary; }
    /**
     * isShowTimer also backs isToolbarTimerEnabled.
     */
    public boolean isHardEnabled() { return settings.isShowTimer; }
    public boolean isColorDirectionSettingVisible() { return settings.isNativeAdOn; }
    public int getDifficultyTitleRes() { return settings.difficultyTitle; }
    /**
     * numberCountSummary is also returned by getNumberCountSummary.
     */
    public int getColorIndex() { return settings.numberCountSummary; }
    public boolean isMediumEnabled() { return settings.isAnimated; }
    public boolean isColorErrorSettingVisible() { return settings.isRewardedOn; }
    public String getAdMobAppId() { return settings.adMobAppId; }
    public int getFinishedTextRes() { return settings.finishedTextRes; }
    /**
     * selectFirstOffSummary is also returned by getSelectFirstOffSummary, and selectFirstOnSummary
     * by both getSelectFirstOnSummary and getSelectFirstValue. The pencil-mode summaries pair the
     * same way: getAutomaticValue with getPencilModeAutomaticSummary, and getManualValue with
     * getPencilModeManualSummary.
     */
    public int getDefaultFirstValue() { return settings.selectFirstOffSummary; }
    public boolean isNoneEnabled() { return settings.isBackupOn; }
    public boolean isBiggerNumbersSettingVisible() { return settings.isOfferOn; }
    public String getBannerAdUnitId() { return settings.bannerAdUnitId; }
    public int getLayoutResId() { return settings.layoutResId; }
    public int getAutomaticValue() { return settings.pencilModeAutomaticSummary; }
    // A difficulty to the level list: set by no config. isSubscribed is word search 2/3's difficulty progress
    // (isProgressShown); they go, as every game that sets isHidden, from a difficulty to the game it resumes.
    public boolean canOpenPackNormal() { return settings.isReady; }
    public boolean isColorSelectedSettingVisible() { return settings.isAppOpenOn; }
    public String getDirectSaleBannerAdUnitId() { return settings.directSaleBannerAdUnitId; }
    public int getProgressLoadingRes() { return settings.progressLoadingRes; }
    public int getManualValue() { return settings.pencilModeManualSummary; }
    public boolean isResumeAvailable() { return settings.vibrateEnabled; }
    public boolean hasChallenges() { return settings.isStatsOn; }
    public String getDirectSaleInterstitialAdUnitId() { return settings.directSaleInterstitialAdUnitId; }
    public int getButtonTextRes() { return settings.buttonTextRes; }
    public int getEasyAltTextRes() { return settings.easyAltTextRes; }
    // The language item offers the config's languages (languageCodes, the list fillGames gives the language screen): set by
    // the games with several languages, as isShowingDetails reads it.
    public boolean hasLanguageMenu() { return settings.languageCodes.length > 0; }
    public boolean isGridSettingVisible() { return settings.isFlipAnim; }
    public String getInterstitialAdUnitId() { return settings.interstitialAdUnitId; }
    public int getProgressSavingRes() { return settings.progressSavingRes; }
    public int getPrivacySummary() { return settings.privacySummary; }
    public boolean isBuyAlwaysShown() { return settings.isAboutShown; }
    public boolean isJumpSettingVisible() { return settings.isSpinEnabled; }
    public int getInterstitialFrequency() { return settings.interstitialFrequency; }
    public int getTutorialTextRes() { return settings.tutorialTextRes; }
    /**
     * isRestricted is evaluated on every call rather than cached, so the answer follows AppConfig
     * as it changes. While restricted, the generic summary comes back whatever reminderSummary the
     * config set.
     */
    public int getReminderSummary() { return AppConfig.isRestricted() ? StringIds.settings_reminder_summary_generic : settings.reminderSummary; }
    public boolean isLandscapeLayout() { return settings.isPrivacyAccepted; }
    public boolean isColorOptionsSettingVisible() { return settings.isInviteOn; }
    public int getMaxCount() { return settings.maxCount; }
    public int getTutorialAltTextRes() { return settings.tutorialAltTextRes; }
    public int getRestoreSummary() { return settings.restoreSummary; }
    public boolean hasShoppingPromoButton() { return settings.isLoggedIn; }
    public boolean isProgressOn() { return settings.isProgressOn; }
    public int getMinCount() { return settings.minCount; }
    public int getTutorialTitleRes() { return settings.tutorialTitleRes; }
    public int getSelectFirstOnSummary() { return settings.selectFirstOnSummary; }
    public boolean isTutorialDone() { return settings.isTutorialDone; }
    public boolean hasNightToggle() { return settings.isFriendsOn; }
    /**
     * This overload takes no argument and returns the String field keyboardLayout, while
     * getKeyboardLayout(int) returns an int resource field chosen by the id.
     */
    public String getKeyboardLayout() { return settings.keyboardLayout; }
    public int getTutorialMessageRes() { return settings.tutorialMessageRes; }
    public int getSoundSummary() { return settings.soundSummary; }
    public boolean isRated() { return settings.isRated; }
    public boolean isNumberCountSettingVisible() { return settings.isReferralOn; }
    public String getNativeBottomAdUnitId() { return settings.nativeBottomAdUnitId; }
    /**
     * queueCount is also returned by getMainLeaderboard.
     */
    public int getLeaderboardId() { return settings.queueCount; }
    public int getTimerSummary() { return settings.timerSummary; }
    public boolean isContactsOn() { return settings.isContactsOn; }
    public boolean isSelectFirstSettingVisible() { return settings.isCouponOn; }
    /**
     * While restricted, a new zero-length array is built on each call, so a loop over the result
     * runs zero times and writes to it reach no settings field.
     */
    public int[] getNativeAdPositions() { return AppConfig.isRestricted() ? new int[]{} : settings.nativeAdPositions; }
    public int getLevelIndex() { return settings.levelIndex; }
    public int getVibrateSummary() { return settings.vibrateSummary; }
    public boolean isOfflineMode() { return settings.isOfflineMode; }
    public boolean isPermanentAutofillSettingVisible() { return settings.isSocialOn; }
    public String getNativeTopAdUnitId() { return settings.nativeTopAdUnitId; }
    public int getLockedLabelRes() { return settings.lockedLabelRes; }
    public int getLicenseTitle() { return settings.aboutTitle; }
    // Only rock paper scissors sets it: its tutorial text is built from the pack's rules (WordGameFragment).
    public boolean isTutorialTextOnly() { return settings.isCameraOn; }
    public boolean hasAchievements() { return settings.isAchievementOn; }
    public int getLevelLabelRes() { return settings.levelName; }
    public int getBiggerNumbersTitle() { return settings.biggerNumbersTitle; }
    public boolean hasFill() { return settings.isDebugOn; }
    public int getResetMessageRes() { return settings.resetMessageRes; }
    // The pack list's title (PackListFragment): packTitle, as the configs name packs there (Anagram's themes, Flags'
    // regions); the level list (LevelSelectFragment) takes levelTitle (Anagram's words).
    public int getScoreTitleRes() { return settings.packTitle; }
    public int getCheckTitle() { return settings.checkTitle; }
    public boolean hasHelp() { return settings.isMicOn; }
    public boolean hasLeaderboards() { return settings.isLeaderboardOn; }
    public int getOptionConfirmMessageRes() { return settings.optionConfirmMessageRes; }
    /**
     * morePlayTextRes backs six getters: getStreak, getFirstAltLanguage, getMorePlayTextRes,
     * getMoreTarget, getPlayTarget and getSecondAltLanguage.
     */
    public int getStreak() { return settings.morePlayTextRes; }
    public int getColorCompletedTitle() { return settings.colorCompletedTitle; }
    public boolean hasKeyboard() { return settings.isAnalytics; }
    public boolean isPencilModeSettingVisible() { return settings.isGiftOn; }
    public int getDefaultSpendRate() { return settings.defaultSpendRate; }
    public int getLocalePlayTextRes() { return settings.localePlayTextRes; }
    public int getColorDirectionTitle() { return settings.colorDirectionTitle; }
    public boolean keyboardPreview() { return settings.isAdsPersonal; }
    public boolean isPinchZoom() { return settings.isPinchZoom; }
    public int getDefaultEarnRate() { return settings.defaultEarnRate; }
    public int getWins() { return settings.wins; }
    public int getColorErrorTitle() { return settings.colorErrorTitle; }
    public boolean isLocationOn() { return settings.isLocationOn; }
    public boolean isAdLayoutEnabled() { return settings.isBannerShown; }
    public int getDefaultBonusBase() { return settings.defaultBonusBase; }
    public String getNotificationLabel() { return settings.notificationLabel; }
    public int getColorOptionsTitle() { return settings.colorOptionsTitle; }
    /**
     * isWeeklyOn also backs isShoppingPossible.
     */
    public boolean isPurchaseEnabled() { return settings.isWeeklyOn; }
    public boolean isVibrateSettingVisible() { return settings.isDragLocked; }
    public int getDefaultPurchaseCost() { return settings.defaultPurchaseCost; }
    public boolean isDialogStoreEnabled() { return settings.isAdvancedMode; }
    public int getColorSelectedTitle() { return settings.colorSelectedTitle; }
    public boolean isExperimental() { return settings.isExperimental; }
    public boolean isScoreSynced() { return settings.isScoreSynced; }
    public int getCheckCost() { return settings.solveCheckTextRes; }
    public int getNotificationMessage() { return settings.notificationCredits; }
    public int getConsentTitle() { return settings.consentTitle; }
    public boolean isPublisherCheckEnabled() { return settings.isCalendarOn; }
    public boolean hasPrevious() { return settings.isScoreSaved; }
    public int getLetterCost() { return settings.solveLetterTextRes; }
    public int getCountLabelId() { return settings.countLabelId; }
    public int getGridTitle() { return settings.gridTitle; }
    public boolean isStorageOn() { return settings.isStorageOn; }
    public boolean isInfoEnabled() { return settings.isScoreShared; }
    public int getWordCost() { return settings.solveWordTextRes; }
    public int getGameTitleRes() { return settings.levelTitle; }
    public int getJumpTitle() { return settings.jumpTitle; }
    public boolean hasNext() { return settings.isMonthlyOn; }
    /**
     * Both operands are read per call. A config with isScoreVisible true still yields false while
     * AppConfig.scoresAvailable is false; the result is true only when both are true.
     */
    public boolean isScoreVisible() { return settings.isScoreVisible && AppConfig.scoresAvailable; }
    public int getBoardCost() { return settings.solveBoardTextRes; }
    /**
     * Four methods return appPackageName: getPackageName, getGamePackage, getPackageId and
     * getAppPackageName. saveSelection builds its preferences file name from getPackageName.
     */
    public String getPackageName() { return settings.appPackageName; }
    public int getKeyboardConfigurationTitle() { return settings.keyboardConfigurationTitle; }
    public boolean isHardMode() { return settings.isHardMode; }
    public boolean isScoreRanked() { return settings.isScoreRanked; }
    public int getEasyImageRes() { return settings.easyImageRes; }
    public int getBuyTextRes() { return settings.buyTextRes; }
    public int getNightModeTitle() { return settings.nightTitle; }
    public boolean isColorCompletedSettingVisible() { return settings.isDailyOn; }
    public boolean isFirstRun() { return settings.firstRun; }
    public int getNoneAltInfoRes() { return settings.noneAltInfoRes; }
    // The consent form's "Ad-free version": the product every config but Crosswords names "<game>_ads" (avatarUrl).
    public String getAdFreeSku() { return settings.avatarUrl; }
    public int getNumberCountTitle() { return settings.numberCountTitle; }
    public boolean hasReset() { return settings.isSeasonOn; }
    public boolean isHidden() { return settings.isHidden; }

    public boolean canOpenPackSpecial() { return settings.isPaused; }
    public boolean canOpenWordNormal() { return settings.isTimerOn; }
    public boolean canOpenWordSpecial() { return settings.isSafeMode; }
    public String getAdsSku() { return settings.caption; }
    public int getDefaultLanguage() { return settings.defaultLanguage; }
    public int getDictionary() { return settings.gameId; }
    public int getDrawerTitle() { return settings.appNameRes; }
    public String getEasySku() { return settings.coverUrl; }
    public String getEnglishSku() { return settings.headerText; }
    // morePlayTextRes holds the second mode's label ("Special"): only games with a classic and a special mode set it, and
    // for them Play and More open the mode codes 10001 and 10002 (the play/more targets and alt languages below).
    public int getFirstAltLanguage() { return settings.morePlayTextRes; }
    public int getAppType() { return settings.gameId; }
    public int getGameMode() { return settings.gameId; }
    public String getGamePackage() { return settings.appPackageName; }
    public int getGameType() { return settings.gameId; }
    public int getHardImageRes() { return settings.hardImageRes; }
    public String getHardSku() { return settings.footerText; }
    public int[] getHeaderPositions() { return settings.headerPositions; }
    public int[] getHouseAppIds() { return settings.houseAppIds; }
    public int getKeyboardConfiguration0Summary() { return settings.keyboardConfiguration0Summary; }
    public int getLayoutVariant() { return settings.gameId; }
    public int getMainLeaderboard() { return settings.queueCount; }
    public String getMediumSku() { return settings.coverText; }
    public int getMorePlayTextRes() { return settings.morePlayTextRes; }
    public int getMoreTarget() { return settings.morePlayTextRes; }
    public int getNameRes() { return settings.appNameRes; }
    public int getNativeBottomAdHeight() { return settings.nativeBottomAdHeight; }
    public int getNativeTopAdHeight() { return settings.nativeTopAdHeight; }
    // The buy card's product (also asked when a gated card is tapped): the all product, whose label is buyTextRes
    // (getBuyTextRes), as CrosswordsSettings lines them up; the billing helper codes "_all" and "_ads" alike (15).
    public String getNoneProductId() { return settings.avatarUrl; }
    public int getNumberCountSummary() { return settings.numberCountSummary; }
    public int getOneRowSpecialValue() { return settings.keyboardConfiguration4Summary; }
    public int getOneRowValue() { return settings.keyboardConfiguration5Summary; }
    public String getPackageId() { return settings.appPackageName; }
    public String getAppPackageName() { return settings.appPackageName; }
    public int getPencilModeAutomaticSummary() { return settings.pencilModeAutomaticSummary; }
    public int getPencilModeManualSummary() { return settings.pencilModeManualSummary; }
    public int getPermanentAutofillSummary() { return settings.permanentAutofillSummary; }
    public int getPermanentAutofillTitle() { return settings.permanentAutofillTitle; }
    public int getPlayTarget() { return settings.morePlayTextRes; }
    public int[] getPromoIds() { return settings.promoIds; }
    public String[] getPromoItems() { return settings.promoItems; }
    public int[] getPromoLanguages() { return settings.promoLanguages; }
    public String getPromoSku() { return settings.promoSku; }
    /**
     * Both rewarded getters return the same rewardedAdUnitId field.
     */
    public String getRewardedAdUnitId() { return settings.rewardedAdUnitId; }
    public String getRewardedVideoAdUnitId() { return settings.rewardedAdUnitId; }
    public int getSecondAltLanguage() { return settings.morePlayTextRes; }
    public int getSelectFirstOffSummary() { return settings.selectFirstOffSummary; }
    public int getSelectFirstValue() { return settings.selectFirstOnSummary; }
    public String getStoreItems() { return settings.avatarUrl; }
    public int getThreeRowsValue() { return settings.keyboardConfiguration1Summary; }
    public String getTutorialText() { return settings.tutorialText; }
    public int getTwoRowsSpecialValue() { return settings.keyboardConfiguration3Summary; }
    public int getTwoRowsValue() { return settings.keyboardConfiguration2Summary; }
    public String getUtmSource() { return settings.utmSource; }
    /**
     * Passes the language code on to containsId, so this is true only when the code appears in
     * customLevelLanguages.
     */
    public boolean hasCustomLevels(int languageCode) { return containsId(languageCode); }
    public boolean hasShow() { return settings.isNotifyOn; }
    /**
     * A tutorialTitleRes of 0 counts as no tutorial, and any non-zero value turns this on.
     * showFinishedText and showHintTutorial apply the same zero test to finishedTextRes and
     * tutorialMessageRes.
     */
    public boolean hasTutorial() { return settings.tutorialTitleRes != 0; }
    public boolean hasUndo() { return settings.isRemindLater; }
    public boolean isAdsToolbarVisible() { return settings.adsToolbarVisible; }
    public boolean isBuyEnabled() { return settings.buyEnabled; }
    public boolean isConfirmOnExit() { return settings.confirmOnExit; }
    public boolean isEasyConfigGated() { return settings.easyConfigGated; }
    public boolean isEasyHidden() { return settings.easyHidden; }
    public boolean isEasyLocked() { return settings.easyLocked; }
    public boolean isEnglishConfigGated() { return settings.englishConfigGated; }
    public boolean isEnglishHidden() { return settings.englishHidden; }
    public boolean isEnglishLocked() { return settings.englishLocked; }
    public boolean isFullscreenMode() { return settings.fullscreenMode; }
    public boolean isHardConfigGated() { return settings.hardConfigGated; }
    public boolean isHardHidden() { return settings.hardHidden; }
    public boolean isHardLocked() { return settings.hardLocked; }
    public boolean isIncludeEdge() { return settings.includeEdge; }
    /**
     * Only the length is tested: an empty licenseTextIds gives false, and one or more entries give
     * true.
     */
    public boolean isLicenseSettingVisible() { return settings.licenseTextIds.length > 0; }
    public boolean isMediumConfigGated() { return settings.mediumConfigGated; }
    public boolean isMediumHidden() { return settings.mediumHidden; }
    public boolean isMediumLocked() { return settings.mediumLocked; }
    public boolean isNoneConfigGated() { return settings.isTutorialDone; }
    public boolean isNoneHidden() { return settings.noneHidden; }
    public boolean isNoneLocked() { return settings.noneLocked; }
    public boolean isPrivacySettingVisible() { return settings.isConfirmDialog; }
    public boolean isProgressShown() { return settings.isSubscribed; }
    public boolean isReminderSettingVisible() { return settings.isNotificationOn; }
    public boolean isRestoreSettingVisible() { return settings.isInterstitialOn; }
    public boolean isShoppingPossible() { return settings.isWeeklyOn; }
    public boolean isShowingDetails() { return settings.languageCodes.length > 0; }
    public boolean isStoreEnabled() { return settings.storeEnabled; }
    public boolean isToolbarSubtitleEnabled() { return settings.toolbarSubtitleEnabled; }
    public boolean isToolbarTimerEnabled() { return settings.isShowTimer; }
    public int loadGameType() { return settings.gameId; }
    public boolean showFinishedText() { return settings.finishedTextRes != 0; }
    public boolean showHintTutorial() { return settings.tutorialMessageRes != 0; }
    public boolean showSubtitle() { return settings.showSubtitle; }
    public boolean showTutorialAlways() { return settings.isTutorialShown; }
    public boolean tutorialAvailable() { return settings.isTutorialOn; }

    /**
     * The main menu's logo animation, a tween (WheelOfLuck sets rotate); 0 keeps the logo still. The
     * configs' static animationRes/animationId are the house-ad frame animations, not this.
     */
    public int getLogoAnimation() { return settings.spinAnimation; }
}
