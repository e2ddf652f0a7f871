/*
 * Holds one app's configuration as plain fields, each with an initializer that runs when a
 * Settings is constructed. Defaults follow set patterns: strings start empty, int resource fields
 * start at 0 or at a constant from StringIds, DrawableIds or CreditStrings, arrays start
 * zero-length, and booleans use per-field defaults. Most fields are protected, so same-package
 * code and subclasses read and assign them directly, with no accessor. The four public fields can
 * be written by any class.
 */
package com.nornelio.wordsbase.app;

/**
 * Field initializers run before any subclass constructor body, so a subclass that assigns a field
 * in its constructor replaces the default shown here for that instance.
 */
public class Settings {

  /**
   * appPackageName, iconRes, appNameRes and houseAdDescription are public and can be written from
   * any class. The rest are protected, so only this package and subclasses can reach them.
   */
  public String appPackageName = "";
  /**
   * Empty string, not null, so string calls on it work before any config assigns a language.
   */
  protected String language = "";
  protected String notificationLabel = "";
  /**
   * The int resource-id fields that have no constant from StringIds, DrawableIds or CreditStrings
   * start at 0, as iconRes and appNameRes do here.
   */
  public int iconRes = 0;
  public int appNameRes = 0;
  protected int gameId = 0;
  protected String adMobAppId = "";
  protected String bannerAdUnitId = "";
  protected String interstitialAdUnitId = "";
  /**
   * interstitialFrequency starts at 1: AdManager shows an interstitial on every Nth call, N being
   * this value, so by default on every call.
   */
  protected int interstitialFrequency = 1;
  protected String keyboardLayout = "";
  protected String nativeBottomAdUnitId = "";
  /**
   * maxCount and minCount both start at 100, so the default range from minCount to maxCount holds
   * the single value 100 until one of them is reassigned.
   */
  protected int maxCount = 100;
  protected int minCount = 100;
  /**
   * Starts as an empty array rather than null, so loops over it run zero times. The same holds for
   * houseAdPositions, wordList, packList, licenseTextIds, languageCodes and customLevelLanguages.
   */
  protected int[] nativeAdPositions = new int[0];
  protected String nativeTopAdUnitId = "";
  protected String directSaleBannerAdUnitId = "";
  protected String directSaleInterstitialAdUnitId = "";
  protected boolean hintsEnabled = false;
  protected String avatarUrl = "";
  protected String coverUrl = "";
  protected String coverText = "";
  protected String footerText = "";
  protected String headerText = "";
  protected String caption = "";
  /**
   * Grid width and height both start at 15. rowSpacing, columnSpacing and cellPadding share that
   * value, and cellSize is 32.
   */
  protected int gridWidth = 15;
  protected int gridHeight = 15;
  protected int rowSpacing = 15;
  protected int columnSpacing = 15;
  protected int cellPadding = 15;
  protected int cellSize = 32;
  /**
   * buyTextRes and adSlotB through adSlotE all start at the same StringIds.buy_ad constant, so all
   * five carry that text until one is assigned a different id.
   */
  protected int buyTextRes = com.nornelio.wordsbase.StringIds.buy_ad;
  protected int adSlotB = com.nornelio.wordsbase.StringIds.buy_ad;
  protected int adSlotC = com.nornelio.wordsbase.StringIds.buy_ad;
  protected int adSlotD = com.nornelio.wordsbase.StringIds.buy_ad;
  protected int adSlotE = com.nornelio.wordsbase.StringIds.buy_ad;
  /**
   * firstRun starts true and isFirstLaunch starts false. They are separate fields, and assigning
   * one does not change the other.
   */
  protected boolean firstRun = true;
  /**
   * Evaluated each time an instance is built. An instance keeps the negation of the value
   * AppConfig.adFree had at that moment, so adFree true gives showAds false.
   */
  protected boolean showAds = !com.nornelio.wordsbase.common.AppConfig.adFree;
  /**
   * morePlayTextRes and localePlayTextRes are the string ids of the main menu's more-play and play
   * labels, not counts.
   */
  protected int morePlayTextRes = 0;
  protected int localePlayTextRes = 0;
  protected int wins = 0;
  protected boolean isPremium = false;
  protected boolean isMuted = false;
  protected boolean isReady = false;
  protected boolean vibrateEnabled = true;
  protected boolean isTimerOn = false;
  protected boolean isLocked = false;
  protected boolean isHidden = false;
  protected boolean isPublic = false;
  protected boolean isShuffled = false;
  protected boolean isPaused = false;
  protected boolean isRestored = false;
  protected boolean isConsented = false;
  protected boolean isPersonalized = false;
  protected boolean isReminderOn = false;
  protected boolean isDarkTheme = false;
  protected boolean isAutoplay = false;
  protected boolean isHapticOn = false;
  protected boolean isHinted = false;
  protected boolean isAnimated = false;
  protected boolean isShowTimer = false;
  protected boolean isSyncOn = false;
  protected boolean isBackupOn = false;
  protected boolean isNotified = false;
  protected boolean isLoggedIn = false;
  protected boolean isPrivacyAccepted = false;
  protected boolean isAboutShown = false;
  protected boolean isTutorialDone = false;
  protected boolean isRated = false;
  protected boolean isSubscribed = false;
  protected String rewardedAdUnitId = "";
  protected String promoSku = "";
  protected String utmSource = "";
  protected String tutorialText = "";
  protected String slogan = "";
  /**
   * difficultyTitle has a StringIds default, while every per-difficulty text, info and image id
   * starts at 0.
   */
  protected int difficultyTitle = com.nornelio.wordsbase.StringIds.difficulty_title;
  /**
   * Five difficulty names (easy, medium, hard, english, none) each get TextRes, InfoRes,
   * AltTextRes, AltInfoRes and ImageRes fields, declared out of order. mediumAltTextRes and
   * easyAltTextRes sit much further down, among the settings titles and summaries.
   */
  protected int easyTextRes = 0;
  protected int mediumTextRes = 0;
  protected int hardTextRes = 0;
  protected int englishTextRes = 0;
  protected int noneTextRes = 0;
  protected int easyInfoRes = 0;
  protected int mediumInfoRes = 0;
  protected int hardInfoRes = 0;
  protected int englishAltTextRes = 0;
  protected int noneImageRes = 0;
  protected int englishAltInfoRes = 0;
  protected int hardAltInfoRes = 0;
  protected int levelCount = 0;
  protected int xpCount = 0;
  protected int noneAltTextRes = 0;
  protected int englishInfoRes = 0;
  protected int englishImageRes = 0;
  protected int mediumAltInfoRes = 0;
  protected int hardAltTextRes = 0;
  protected int easyAltInfoRes = 0;
  protected int easyImageRes = 0;
  protected int mediumImageRes = 0;
  protected int hardImageRes = 0;
  protected int noneAltInfoRes = 0;
  protected int noneInfoRes = 0;
  /**
   * minGridSize (4) must stay no greater than maxGridSize (8), leaving sizes 4 to 8 by default.
   * defaultGridSize is a separate field with the same starting value.
   */
  protected int minGridSize = 4;
  protected int defaultGridSize = 4;
  protected int maxGridSize = 8;
  /**
   * packTitle, levelTitle and levelName start at StringIds constants, while countLabelId and
   * lockedLabelRes start at 0.
   */
  protected int packTitle = com.nornelio.wordsbase.StringIds.pack_title;
  protected int countLabelId = 0;
  protected boolean isBonusOn = false;
  protected boolean isHeaderShown = false;
  protected boolean isFooterShown = false;
  protected boolean isSafeMode = false;
  /**
   * isCloudSync starts true while isSyncOn and isBackupOn start false, so these three flags can
   * hold differing values by default.
   */
  protected boolean isCloudSync = true;
  protected int levelTitle = com.nornelio.wordsbase.StringIds.level_title;
  protected int levelName = com.nornelio.wordsbase.StringIds.level_name;
  protected int levelIndex = 0;
  protected int lockedLabelRes = 0;
  protected boolean isFirstLaunch = false;
  protected boolean isSoundOn = true;
  protected boolean isMusicOn = true;
  protected boolean isRatingShown = false;
  protected boolean isFeedbackSent = false;
  protected boolean isCrashReport = false;
  protected boolean isAnalytics = false;
  protected boolean isAdsPersonal = false;
  protected boolean isLocationOn = false;
  /**
   * In the group from isLocationOn to isMicOn, isContactsOn is the only flag that starts true.
   */
  protected boolean isContactsOn = true;
  protected boolean isCalendarOn = false;
  protected boolean isStorageOn = false;
  protected boolean isCameraOn = false;
  protected boolean isMicOn = false;
  protected boolean isNotifyOn = false;
  protected boolean isRemindLater = false;
  protected boolean isDailyOn = false;
  protected boolean isWeeklyOn = false;
  protected boolean isMonthlyOn = false;
  protected boolean isSeasonOn = false;
  protected boolean isEventOn = false;
  protected boolean isBetaOn = false;
  protected boolean isExperimental = false;
  protected boolean isDebugOn = false;
  /**
   * isTutorialOn starts true while isTutorialDone and isTutorialShown start false. These are
   * independent fields.
   */
  protected boolean isTutorialOn = true;
  protected boolean isGuestMode = false;
  protected boolean isOfflineMode = false;
  protected boolean isAutoSave = true;
  protected boolean isHardMode = false;
  protected int keyboardLayoutRes = 0;
  protected int germanKeyboardLayoutRes = 0;
  protected int tutorialMessageRes = 0;
  protected int tutorialTitleRes = 0;
  protected int tutorialAltTextRes = 0;
  protected int tutorialTextRes = 0;
  protected int buttonTextRes = 0;
  protected int finishedTextRes = 0;
  protected int progressLoadingRes = 0;
  protected int progressSavingRes = 0;
  protected int layoutResId = 0;
  /**
   * Of the five score flags, isScoreVisible and isScoreRanked start true. isScoreSaved,
   * isScoreSynced and isScoreShared start false.
   */
  protected boolean isScoreVisible = true;
  protected boolean isScoreSaved = false;
  protected boolean isScoreSynced = false;
  protected boolean isScoreShared = false;
  protected boolean isScoreRanked = true;
  protected int[] houseAdPositions = new int[0];
  /**
   * houseAdDescription is public, so any class may replace it. Its default is the StringIds.empty
   * constant rather than 0.
   */
  public int houseAdDescription = com.nornelio.wordsbase.StringIds.empty;
  /**
   * creditsAvailable takes its default from CreditStrings, a different constants class from
   * StringIds.
   */
  protected int creditsAvailable = com.nornelio.wordsbase.CreditStrings.shopping_credits_available;
  protected String[] wordList = new String[0];
  protected String[] packList = new String[0];
  protected String bestDealId = "";
  protected String mostPopularId = "";
  /**
   * Declared in the order One, Three, Four, Two, and all start at 0. Reading them by position in
   * the source does not follow the numbering.
   */
  protected int defaultPriceOne = 0;
  protected int defaultPriceThree = 0;
  protected int defaultPriceFour = 0;
  protected int defaultPriceTwo = 0;
  protected int initialCredits = 0;
  protected int spinCount = 0;
  protected int shakeCount = 0;
  protected boolean isTapSound = true;
  protected boolean isSwipeHaptic = false;
  protected boolean isDragLocked = false;
  protected boolean isPinchZoom = false;
  protected boolean isFlipAnim = false;
  protected boolean isSpinEnabled = false;
  protected boolean isShakeEnabled = false;
  protected boolean isBannerShown = false;
  /**
   * Among the ad-format flags from isBannerShown to isVideoAdOn, isInterstitialOn is the only one
   * that starts true.
   */
  protected boolean isInterstitialOn = true;
  protected boolean isRewardedOn = false;
  protected boolean isAppOpenOn = false;
  protected boolean isNativeAdOn = false;
  protected boolean isVideoAdOn = false;
  protected boolean isOfferOn = false;
  protected boolean isPromoOn = false;
  protected boolean isCouponOn = false;
  protected boolean isGiftOn = false;
  protected boolean isReferralOn = false;
  protected boolean isInviteOn = false;
  protected boolean isSocialOn = false;
  protected boolean isFriendsOn = false;
  /**
   * isLeaderboardOn, isAchievementOn, isProgressOn and isStatsOn all start true, unlike the social
   * and promo flags above them.
   */
  protected boolean isLeaderboardOn = true;
  protected boolean isAchievementOn = true;
  protected boolean isProgressOn = true;
  protected boolean isStatsOn = true;
  protected int vibrateTitle = 0;
  protected int soundTitle = 0;
  protected int gridTitle = 0;
  /**
   * Among the settings titles, only reminder, night, timer, restore, privacy, about and consent
   * start at StringIds constants. The others start at 0 until a config assigns them.
   */
  protected int reminderTitle = com.nornelio.wordsbase.StringIds.settings_reminder_title;
  protected int colorErrorTitle = 0;
  protected int colorSelectedTitle = 0;
  protected int colorDirectionTitle = 0;
  protected int colorCompletedTitle = 0;
  protected int colorOptionsTitle = 0;
  protected int biggerNumbersTitle = 0;
  protected int pencilModeTitle = 0;
  protected int selectFirstTitle = 0;
  protected int numberCountTitle = 0;
  protected int keyboardConfigurationTitle = 0;
  protected int mediumAltTextRes = 0;
  protected int jumpTitle = 0;
  protected int checkTitle = 0;
  protected int nightTitle = com.nornelio.wordsbase.StringIds.settings_night_title;
  protected int timerTitle = com.nornelio.wordsbase.StringIds.settings_timer_title;
  protected int restoreTitle = com.nornelio.wordsbase.StringIds.settings_restore_title;
  protected int privacyTitle = com.nornelio.wordsbase.StringIds.settings_privacy_title;
  protected int aboutTitle = com.nornelio.wordsbase.StringIds.settings_about_title;
  protected int consentTitle = com.nornelio.wordsbase.StringIds.settings_consent_title;
  protected int vibrateSummary = 0;
  protected int soundSummary = 0;
  protected int gridSummary = 0;
  /**
   * Summaries mirror the titles: fields whose title has a StringIds default have one too, and the
   * rest start at 0.
   */
  protected int reminderSummary = com.nornelio.wordsbase.StringIds.settings_reminder_summary_generic;
  protected int colorErrorSummary = 0;
  protected int colorSelectedSummary = 0;
  protected int colorDirectionSummary = 0;
  protected int colorCompletedSummary = 0;
  protected int colorOptionsSummary = 0;
  protected int biggerNumbersSummary = 0;
  /**
   * Pencil mode and select-first each have two summary fields (automatic/manual and on/off) but
   * only one title.
   */
  protected int pencilModeAutomaticSummary = 0;
  protected int pencilModeManualSummary = 0;
  protected int selectFirstOnSummary = 0;
  protected int selectFirstOffSummary = 0;
  protected int numberCountSummary = 0;
  /**
   * Six keyboard-configuration summaries, numbered 0 through 5, share the single
   * keyboardConfigurationTitle.
   */
  protected int keyboardConfiguration0Summary = 0;
  protected int keyboardConfiguration1Summary = 0;
  protected int keyboardConfiguration2Summary = 0;
  protected int keyboardConfiguration3Summary = 0;
  protected int keyboardConfiguration4Summary = 0;
  protected int keyboardConfiguration5Summary = 0;
  protected int easyAltTextRes = 0;
  protected int jumpSummary = 0;
  protected int checkSummary = 0;
  protected int nightSummary = com.nornelio.wordsbase.StringIds.settings_night_summary;
  protected int timerSummary = com.nornelio.wordsbase.StringIds.settings_timer_summary;
  protected int restoreSummary = com.nornelio.wordsbase.StringIds.settings_restore_summary;
  protected int privacySummary = com.nornelio.wordsbase.StringIds.settings_privacy_summary;
  protected int aboutSummary = com.nornelio.wordsbase.StringIds.settings_about_summary;
  /**
   * Consent has one title but two summary fields, personalized and nonpersonalized, and both start
   * at StringIds constants.
   */
  protected int consentSummaryPersonalized = com.nornelio.wordsbase.StringIds.settings_consent_summary_personalized;
  protected int consentSummaryNonpersonalized = com.nornelio.wordsbase.StringIds.settings_consent_summary_nonpersonalized;
  protected int[] licenseTextIds = new int[0];
  /**
   * Reminders default to on, with sound on and vibration off. isReminderOn, with no s, is a
   * separate field that starts false.
   */
  protected boolean isRemindersOn = true;
  protected boolean isRemindersSound = true;
  protected boolean isRemindersVibrate = false;
  protected int queueCount = 0;
  protected int optionConfirmMessageRes = 0;
  protected int resetMessageRes = 0;
  protected int solveCheckTextRes = 0;
  protected int solveLetterTextRes = 0;
  protected int solveWordTextRes = 0;
  protected int solveBoardTextRes = 0;
  /**
   * The spend rate, earn rate, bonus base and purchase cost all start at 0, as do initialCredits
   * and the four default prices.
   */
  protected int defaultSpendRate = 0;
  protected int defaultEarnRate = 0;
  protected int defaultBonusBase = 0;
  protected int defaultPurchaseCost = 0;
  protected boolean isConfirmDialog = true;
  protected boolean isAdvancedMode = false;
  /**
   * notificationDefault comes from DrawableIds, while notificationGeneric and notificationCredits
   * come from StringIds.
   */
  protected int notificationDefault = com.nornelio.wordsbase.DrawableIds.notification_default;
  protected int notificationGeneric = com.nornelio.wordsbase.StringIds.notification_generic;
  protected int notificationCredits = com.nornelio.wordsbase.StringIds.notification_credits;
  protected boolean isNotificationOn = true;
  protected int[] languageCodes = new int[0];
  protected int[] customLevelLanguages = new int[0];

  /**
   * Fields that configs assign or getters read and that had no place above. Defaults: no entries,
   * no native-ad sizes, no difficulty locked, hidden or gated.
   */
  protected int roundCount = 0;
  protected int defaultLanguage = 0;
  protected int nativeTopAdHeight = 0;
  protected int nativeBottomAdHeight = 0;
  protected int permanentAutofillTitle = 0;
  protected int permanentAutofillSummary = 0;
  protected int spinAnimation = 0;
  /**
   * These five arrays also start empty. promoIds, promoLanguages and promoItems are separate
   * arrays, and nothing here ties their lengths together.
   */
  protected int[] headerPositions = new int[0];
  protected int[] houseAppIds = new int[0];
  protected int[] promoIds = new int[0];
  protected int[] promoLanguages = new int[0];
  protected String[] promoItems = new String[0];
  /**
   * isLevelsShown starts true and isTutorialShown starts false.
   */
  protected boolean isLevelsShown = true;
  protected boolean isTutorialShown = false;
  protected boolean adsToolbarVisible = false;
  /**
   * buyEnabled, storeEnabled, toolbarSubtitleEnabled and showSubtitle start true.
   * adsToolbarVisible, confirmOnExit, fullscreenMode and includeEdge start false.
   */
  protected boolean buyEnabled = true;
  protected boolean storeEnabled = true;
  protected boolean confirmOnExit = false;
  protected boolean fullscreenMode = false;
  protected boolean includeEdge = false;
  protected boolean toolbarSubtitleEnabled = true;
  protected boolean showSubtitle = true;
  /**
   * All five difficulties get a Locked and a Hidden flag, all false by default.
   */
  protected boolean easyLocked = false;
  protected boolean mediumLocked = false;
  protected boolean hardLocked = false;
  protected boolean englishLocked = false;
  protected boolean noneLocked = false;
  protected boolean easyHidden = false;
  protected boolean mediumHidden = false;
  protected boolean hardHidden = false;
  protected boolean englishHidden = false;
  protected boolean noneHidden = false;
  /**
   * Only four difficulties get a ConfigGated flag, since none has no such field. All four start
   * false.
   */
  protected boolean easyConfigGated = false;
  protected boolean mediumConfigGated = false;
  protected boolean hardConfigGated = false;
  protected boolean englishConfigGated = false;

}
