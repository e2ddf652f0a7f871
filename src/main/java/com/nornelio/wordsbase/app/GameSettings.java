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
     * Created once when the class loads, so getInstance never returns null and needs no lock.
     */
    private static volatile GameSettings instance = new GameSettings();

    /**
     * Every getter below reads this object. In this code it is assigned only in the constructor,
     * so the getters describe the id 8 settings.
     */
    private Settings settings = null;
    /**
     * Null until setContext is called. getContext returns whatever was set last, null included.
     */
    private Context context = null;

    /**
     * The constructor starts from the MemoryGame settings (id 8). createGame does not return null
     * for 8, and that matters because no getter checks settings for null.
     */
    private GameSettings() {
        settings = GameSettings.createGame(8);
    }

    // Settings for game instance
    public static Settings createGame(int gameId)
    {
        // Maps a game id to a newly allocated settings object on every call, so changes to one
        // instance are not seen through another. Each of the ids 1 to 41 appears exactly once,
        // since Java rejects duplicate case labels. The cases are grouped rather than sorted, so
        // search the whole switch before adding an id, and keep it in step with GameIds.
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
        // Any id outside 1..41 ends here and yields null, including the 0 that GameIds.idFromName
        // returns for an unknown name. Callers must handle null.
        return null;
    }

    public static GameSettings getInstance() { return instance; }

    /**
     * The argument only chooses which field is read. The value always comes from the held
     * settings, not from the settings of that game. For example, getScoreFor(9) returns
     * settings.scoreBonus, while getScoreFor(3) or any other id returns settings.scoreBase.
     */
    public int getScoreFor(int gameId)
    {
        switch (gameId) {
            case 9: return settings.scoreBonus;
            default: return settings.scoreBase;
        }
    }

    /**
     * Both return false whatever the held settings contain.
     */
    public boolean isUnusedFlag() { return false; }
    public boolean isAltUnusedFlag() { return false; }

    public void setContext(Context cotnext) { this.context = cotnext; }
    public Context getContext() { return this.context; }

    /**
     * Replaces the list's contents with one LanguageInfo per badge id. The list must not be null,
     * and an empty badgeIds leaves it empty.
     */
    public void fillGames(ArrayList<LanguageInfo> list)
    {
        // Clearing first means entries from an earlier fill never remain alongside the new ones.
        list.clear();
        // Entries are added in badgeIds order, so list position i matches badgeIds[i].
        for (int i=0; i<settings.badgeIds.length; ++i)
            list.add(new LanguageInfo(settings.badgeIds[i]));
    }


    
    /**
     * Linear search of rewardIds that stops at the first match. It returns false for an empty
     * array.
     */
    public boolean containsId(int id)
    {
        for (int i=0; i<settings.rewardIds.length; ++i)
            if (settings.rewardIds[i] == id)
                return true;
        return false;
    }

    

    /**
     * The getters below return the held settings' fields unchanged. The exceptions are
     * getReminderSummary, getSlotIds and isScoreVisible, which also consult AppConfig.
     */
    public int getRoundCount() { return settings.roundCount; }
    public String getAvatarUrl() { return settings.avatarUrl; }
    public int getDismissCount() { return settings.dismissCount; }
    public boolean isEventOn() { return settings.isEventOn; }
    public boolean isRestored() { return settings.isRestored; }
    public int getComboCount() { return settings.comboCount; }
    public String getCoverUrl() { return settings.coverUrl; }
    public int getLaunchCount() { return settings.launchCount; }
    public boolean isAutoSave() { return settings.isAutoSave; }
    public boolean isPublic() { return settings.isPublic; }
    public int getWordCount() { return settings.wordCount; }
    public String getHeaderText() { return settings.headerText; }
    public int getPrivacyTitle() { return settings.privacyTitle; }
    public boolean isNotifyOn() { return settings.isNotifyOn; }
    public boolean isConsented() { return settings.isConsented; }
    public int getMinPackLength() { return settings.minPackLength; }
    public String getFooterText() { return settings.footerText; }
    public int getReminderTitle() { return settings.reminderTitle; }
    public boolean isBetaOn() { return settings.isBetaOn; }
    public boolean isLocked() { return settings.isLocked; }
    public int getMaxWordLength() { return settings.maxWordLength; }
    public String getCoverText() { return settings.coverText; }
    public int getRestoreTitle() { return settings.restoreTitle; }
    public boolean isTutorialOn() { return settings.isTutorialOn; }
    public boolean isPaused() { return settings.isPaused; }
    public int getMinWordLength() { return settings.minWordLength; }
    /**
     * Returns the settings' own array, not a copy, so writes through the result change the held
     * settings. The same holds for getPendingIds, getWordList, getPackList and the unrestricted
     * path of getSlotIds.
     */
    public int[] getUnlockedIds() { return settings.unlockedIds; }
    public int getOpenCount() { return settings.openCount; }
    public boolean isGuestMode() { return settings.isGuestMode; }
    public boolean isTimerOn() { return settings.isTimerOn; }
    public int getLives() { return settings.lives; }
    public String getLanguage() { return settings.language; }
    public int getLastTime() { return settings.lastTime; }
    public boolean isSoundOn() { return settings.isSoundOn; }
    public boolean isShuffled() { return settings.isShuffled; }
    public int getPointCount() { return settings.pointCount; }
    public int[] getPendingIds() { return settings.pendingIds; }
    public int getTimerTitle() { return settings.timerTitle; }
    public boolean isCrashReport() { return settings.isCrashReport; }
    public boolean isPersonalized() { return settings.isPersonalized; }
    public int getUndoCount() { return settings.undoCount; }
    public int getAboutSummary() { return settings.aboutSummary; }
    public int getBestTime() { return settings.bestTime; }
    public boolean isMusicOn() { return settings.isMusicOn; }
    public boolean isAutoplay() { return settings.isAutoplay; }
    public int getKeyCount() { return settings.keyCount; }
    public int getMarkCount() { return settings.markCount; }
    public String getOwnerName() { return settings.ownerName; }
    public boolean isFeedbackSent() { return settings.isFeedbackSent; }
    public boolean isDarkTheme() { return settings.isDarkTheme; }
    public int getCoinCount() { return settings.coinCount; }
    public int getSpacing() { return settings.spacing; }
    public int getCreditsAvailable() { return settings.creditsAvailable; }
    public boolean isRatingShown() { return settings.isRatingShown; }
    public boolean isReminderOn() { return settings.isReminderOn; }
    public int getXpCount() { return settings.xpCount; }
    public int getTileCount() { return settings.tileCount; }
    public int getShakeCount() { return settings.shakeCount; }
    public boolean isRemindLater() { return settings.isRemindLater; }
    public boolean isHapticOn() { return settings.isHapticOn; }
    public int getErrorCount() { return settings.errorCount; }
    public int getColumnCount() { return settings.columnCount; }
    public int getSpinCount() { return settings.spinCount; }
    public boolean isFirstLaunch() { return settings.isFirstLaunch; }
    public boolean isMuted() { return settings.isMuted; }
    public int getBadgeCount() { return settings.badgeCount; }
    public int getProgressPercent() { return settings.progressPercent; }
    public int getTapCount() { return settings.tapCount; }
    public boolean isRemindersSound() { return settings.isRemindersSound; }
    public int getGemCount() { return settings.gemCount; }
    public int getCellCount() { return settings.cellCount; }
    public String getOwnerEmail() { return settings.ownerEmail; }
    public boolean isCloudSync() { return settings.isCloudSync; }
    public int getLevelCount() { return settings.levelCount; }
    public int getRowCount() { return settings.rowCount; }
    public int getSwipeCount() { return settings.swipeCount; }
    public boolean isHeaderShown() { return settings.isHeaderShown; }
    public int getRetryCount() { return settings.retryCount; }
    public int getConsentSummaryNonpersonalized() { return settings.consentSummaryNonpersonalized; }
    public int getPinchCount() { return settings.pinchCount; }
    public boolean isPremium() { return settings.isPremium; }
    public int getTrophyCount() { return settings.trophyCount; }
    public int getConsentSummaryPersonalized() { return settings.consentSummaryPersonalized; }
    public int getDragCount() { return settings.dragCount; }
    public boolean isRemindersVibrate() { return settings.isRemindersVibrate; }
    public int getTimeLimit() { return settings.timeLimit; }
    public int getPageSize() { return settings.pageSize; }
    public String[] getWordList() { return settings.wordList; }
    public boolean isNotificationOn() { return settings.isNotificationOn; }
    public int getRankCount() { return settings.rankCount; }
    public int getGravity() { return settings.gravity; }
    public String[] getPackList() { return settings.packList; }
    public int getSkipCount() { return settings.skipCount; }
    public int getFontSize() { return settings.fontSize; }
    public int getFlipCount() { return settings.flipCount; }
    public boolean isBonusOn() { return settings.isBonusOn; }
    public int getBonusCount() { return settings.bonusCount; }
    public int getPadding() { return settings.padding; }
    public int getMode() { return settings.mode; }
    public boolean isShowAds() { return settings.showAds; }
    public int getStarCount() { return settings.starCount; }
    public int getFontWeight() { return settings.fontWeight; }
    public int getAdPrimary() { return settings.adPrimary; }
    public boolean isTapSound() { return settings.isTapSound; }
    public int getHintCount() { return settings.hintCount; }
    public int getLineHeight() { return settings.lineHeight; }
    public boolean isRemindersOn() { return settings.isRemindersOn; }
    public boolean isPromoOn() { return settings.isPromoOn; }
    public int getMistakeCount() { return settings.mistakeCount; }
    public int getIconSize() { return settings.iconSize; }
    public boolean isHinted() { return settings.isHinted; }
    public boolean isShakeEnabled() { return settings.isShakeEnabled; }
    public int getTicketCount() { return settings.ticketCount; }
    public int getMargin() { return settings.margin; }
    public boolean isSyncOn() { return settings.isSyncOn; }
    public boolean isVideoAdOn() { return settings.isVideoAdOn; }
    public int getNightSummary() { return settings.nightSummary; }
    public boolean isShowTimer() { return settings.isShowTimer; }
    public boolean isNativeAdOn() { return settings.isNativeAdOn; }
    public int getDifficultyTitle() { return settings.difficultyTitle; }
    public int getColorIndex() { return settings.colorIndex; }
    public boolean isAnimated() { return settings.isAnimated; }
    public boolean isRewardedOn() { return settings.isRewardedOn; }
    public String getHintText() { return settings.hintText; }
    public int getScoreTop() { return settings.scoreTop; }
    public int getLabelCount() { return settings.labelCount; }
    public boolean isBackupOn() { return settings.isBackupOn; }
    public boolean isOfferOn() { return settings.isOfferOn; }
    public String getHelpText() { return settings.helpText; }
    public int getScoreRound() { return settings.scoreRound; }
    public int getFlagCount() { return settings.flagCount; }
    public boolean isSubscribed() { return settings.isSubscribed; }
    public boolean isAppOpenOn() { return settings.isAppOpenOn; }
    public String getFontName() { return settings.fontName; }
    public int getScoreLow() { return settings.scoreLow; }
    public int getNoteCount() { return settings.noteCount; }
    public boolean isVibrateEnabled() { return settings.isVibrateEnabled; }
    public boolean isStatsOn() { return settings.isStatsOn; }
    public String getThemeName() { return settings.themeName; }
    public int getScoreAverage() { return settings.scoreAverage; }
    public int getAlignment() { return settings.alignment; }
    public boolean isNotified() { return settings.isNotified; }
    public boolean isFlipAnim() { return settings.isFlipAnim; }
    public String getShareText() { return settings.shareText; }
    public int getScoreMid() { return settings.scoreMid; }
    public int getPrivacySummary() { return settings.privacySummary; }
    public boolean isAboutShown() { return settings.isAboutShown; }
    public boolean isSpinEnabled() { return settings.isSpinEnabled; }
    public int getLevel() { return settings.level; }
    public int getScoreLast() { return settings.scoreLast; }
    /**
     * In restricted mode every game shows the same generic reminder summary, whatever its settings
     * hold.
     */
    public int getReminderSummary() { return AppConfig.isRestricted() ? StringIds.settings_reminder_summary_generic : settings.reminderSummary; }
    public boolean isPrivacyAccepted() { return settings.isPrivacyAccepted; }
    public boolean isInviteOn() { return settings.isInviteOn; }
    public int getMaxCount() { return settings.maxCount; }
    public int getScoreBest() { return settings.scoreBest; }
    public int getRestoreSummary() { return settings.restoreSummary; }
    public boolean isLoggedIn() { return settings.isLoggedIn; }
    public boolean isProgressOn() { return settings.isProgressOn; }
    public int getMinCount() { return settings.minCount; }
    public int getScoreTotal() { return settings.scoreTotal; }
    public int getTagCount() { return settings.tagCount; }
    public boolean isTutorialDone() { return settings.isTutorialDone; }
    public boolean isFriendsOn() { return settings.isFriendsOn; }
    public String getKeyboardLayout() { return settings.keyboardLayout; }
    public int getScorePenalty() { return settings.scorePenalty; }
    public int getPageCount() { return settings.pageCount; }
    public boolean isRated() { return settings.isRated; }
    public boolean isReferralOn() { return settings.isReferralOn; }
    public String getLockCode() { return settings.lockCode; }
    public int getQueueCount() { return settings.queueCount; }
    public int getTimerSummary() { return settings.timerSummary; }
    public boolean isContactsOn() { return settings.isContactsOn; }
    public boolean isCouponOn() { return settings.isCouponOn; }
    /**
     * In restricted mode the result is a newly allocated empty array, never null, and the
     * settings' array stays hidden. Otherwise the settings' own array is returned.
     */
    public int[] getSlotIds() { return AppConfig.isRestricted() ? new int[]{} : settings.slotIds; }
    public int getLevelIndex() { return settings.levelIndex; }
    public int getPageNumber() { return settings.pageNumber; }
    public boolean isOfflineMode() { return settings.isOfflineMode; }
    public boolean isSocialOn() { return settings.isSocialOn; }
    public String getPackName() { return settings.packName; }
    public int getLevelStep() { return settings.levelStep; }
    public int getAboutTitle() { return settings.aboutTitle; }
    public boolean isCameraOn() { return settings.isCameraOn; }
    public boolean isAchievementOn() { return settings.isAchievementOn; }
    public int getLevelName() { return settings.levelName; }
    public int getSnoozeCount() { return settings.snoozeCount; }
    public boolean isDebugOn() { return settings.isDebugOn; }
    public int getUploadCount() { return settings.uploadCount; }
    public int getLevelTitle() { return settings.levelTitle; }
    public int getErrorLogCount() { return settings.errorLogCount; }
    public boolean isMicOn() { return settings.isMicOn; }
    public boolean isLeaderboardOn() { return settings.isLeaderboardOn; }
    public int getRetryTotal() { return settings.retryTotal; }
    public int getStreak() { return settings.streak; }
    public int getReminderHour() { return settings.reminderHour; }
    public boolean isAnalytics() { return settings.isAnalytics; }
    public boolean isGiftOn() { return settings.isGiftOn; }
    public int getRestoreCount() { return settings.restoreCount; }
    public int getBestStreak() { return settings.bestStreak; }
    public int getEndHour() { return settings.endHour; }
    public boolean isAdsPersonal() { return settings.isAdsPersonal; }
    public boolean isPinchZoom() { return settings.isPinchZoom; }
    public int getExportCount() { return settings.exportCount; }
    public int getWins() { return settings.wins; }
    public int getTotalTime() { return settings.totalTime; }
    public boolean isLocationOn() { return settings.isLocationOn; }
    public boolean isBannerShown() { return settings.isBannerShown; }
    public int getImportCount() { return settings.importCount; }
    public String getLocale() { return settings.locale; }
    public int getReminderMinute() { return settings.reminderMinute; }
    public boolean isWeeklyOn() { return settings.isWeeklyOn; }
    public boolean isDragLocked() { return settings.isDragLocked; }
    public int getDeleteCount() { return settings.deleteCount; }
    public boolean isAdvancedMode() { return settings.isAdvancedMode; }
    public int getStartHour() { return settings.startHour; }
    public boolean isExperimental() { return settings.isExperimental; }
    public boolean isScoreSynced() { return settings.isScoreSynced; }
    public int getDownloadCount() { return settings.downloadCount; }
    public int getNotificationCredits() { return settings.notificationCredits; }
    public int getConsentTitle() { return settings.consentTitle; }
    public boolean isCalendarOn() { return settings.isCalendarOn; }
    public boolean isScoreSaved() { return settings.isScoreSaved; }
    public int getSyncCount() { return settings.syncCount; }
    public int getPackIndex() { return settings.packIndex; }
    public int getAverageTime() { return settings.averageTime; }
    public boolean isStorageOn() { return settings.isStorageOn; }
    public boolean isScoreShared() { return settings.isScoreShared; }
    public int getConflictCount() { return settings.conflictCount; }
    public int getPackTitle() { return settings.packTitle; }
    public int getCrashCount() { return settings.crashCount; }
    public boolean isMonthlyOn() { return settings.isMonthlyOn; }
    /**
     * True only when both the game's flag and the app-wide AppConfig.scoresAvailable are true.
     * Either one being false hides scores.
     */
    public boolean isScoreVisible() { return settings.isScoreVisible && AppConfig.scoresAvailable; }
    public int getBackupCount() { return settings.backupCount; }
    public String getUsername() { return settings.username; }
    public int getVisitCount() { return settings.visitCount; }
    public boolean isHardMode() { return settings.isHardMode; }
    public boolean isScoreRanked() { return settings.isScoreRanked; }
    public int getSolveCount() { return settings.solveCount; }
    public int getAdSlotA() { return settings.adSlotA; }
    public int getNightTitle() { return settings.nightTitle; }
    public boolean isDailyOn() { return settings.isDailyOn; }
    public boolean isFirstRun() { return settings.isFirstRun; }
    public int getShieldCount() { return settings.shieldCount; }
    public String getCaption() { return settings.caption; }
    public int getSessionCount() { return settings.sessionCount; }
    public boolean isSeasonOn() { return settings.isSeasonOn; }
    public boolean isHidden() { return settings.isHidden; }
}
