package com.nornelio.wordsbase.common;

import com.nornelio.wordsbase.grid.StringLookup;
import com.nornelio.wordsbase.ui.CreditStore;

/**
 * The build's flags and switches. Debug, test, demo, screenshot and unlock flags are off; the
 * store, ads and house-ad flags are those of the release app. storeSupport and multiplayer are
 * set while the app runs. Where the code reads one flag under several names, the other names
 * copy the first.
 */
public class AppConfig {

	/** Store features (sign-in, rating, sharing, house ads); BaseWordsActivity sets it on start. */
	public static boolean storeSupport = false;
	/** True while a multiplayer game or its menu is shown. */
	public static boolean multiplayer = false;

	// Release switches.
	public static final boolean storeEnabled = true;
	public static final boolean BILLING_ENABLED = true;
	public static final boolean restoreEnabled = true;
	public static final boolean adsEnabled = true;
	public static final boolean adFree = false;
	public static final boolean houseAdsEnabled = true;
	public static final boolean houseAdsAllowed = true;
	public static final boolean scoresAvailable = true;
	public static final boolean disableInterstitials = false;
	public static final boolean useTestDevices = false;
	public static final boolean rightToLeft = false;
	public static final boolean hideTitles = false;
	public static final boolean hideToolbarTitle = false;
	/** Lists start with a header row. */
	public static final boolean hasHeader = false;
	public static final boolean hasHeaderItem = hasHeader;

	// Debug, test, demo, screenshot and unlock flags.
	public static final boolean debugMode = false;
	public static final boolean debug = debugMode;
	public static final boolean DEBUG = debugMode;
	public static final boolean DEBUG_MODE = debugMode;
	public static final boolean debugBilling = false;
	public static final boolean debugNotification = false;
	public static final boolean debugMultiplayer = false;
	public static final boolean debugPromo = false;
	public static final boolean debugShop = false;
	public static final boolean debugPlayer = false;
	public static final boolean debugAds = false;
	public static final boolean debugGame = false;
	public static final boolean debugVersion = false;
	public static final boolean SCREENSHOT_MODE = false;
	public static final boolean UNCHECK_MODE = false;
	public static final boolean testMode = false;
	public static final boolean demoMode = false;
	public static final boolean unlockAll = false;
	public static final boolean allowAdvance = false;
	public static final boolean autocomplete = false;
	public static final boolean randomizeCounts = false;
	public static final boolean revealOnLoad = false;
	public static final boolean scrambleOnLoad = false;
	/** Solved words and answers drawn before they are found. */
	public static final boolean xray = false;
	public static final boolean debugShowAnswers = false;
	public static final boolean markersEnabled = debugShowAnswers;
	public static final boolean markAnswers = debugShowAnswers;
	public static final boolean showMarkers = debugShowAnswers;
	public static final boolean check = debugShowAnswers;
	/** A third of the pairs start matched. */
	public static final boolean debugPartialSolve = false;
	/** Fixed instead of random shuffles. */
	public static final boolean deterministic = false;
	public static final boolean DEBUG_FLAG_1 = false;
	public static final boolean DEBUG_FLAG_2 = false;
	public static final boolean DEBUG_FLAG_3 = false;
	public static final boolean DEBUG_FLAG_4 = false;
	public static final boolean DEBUG_FLAG_5 = false;
	public static final boolean DEBUG_FLAG_6 = false;
	public static final boolean DEBUG_FLAG_7 = false;
	public static final boolean DEBUG_FLAG_8 = false;
	public static final boolean DEBUG_FLAG_9 = false;
	public static final boolean DEBUG_FLAG_10 = false;
	public static final boolean DEBUG_FLAG_11 = false;
	public static final boolean DEBUG_FLAG_12 = false;
	public static final boolean DEBUG_FLAG_13 = false;
	public static final boolean DEBUG_FLAG_14 = false;
	public static final boolean DEBUG_FLAG_15 = false;
	public static final boolean DEBUG_FLAG_16 = false;

	/** The features this build has, for isEnabled(String). */
	private static final String[] features = { "STORE_SUPPORT" };

	/** True when the build has the named feature. */
	public static boolean isEnabled(String feature) {
		for (String f : features)
			if (f.equals(feature)) return true;
		return false;
	}

	/** The gate that opens config-gated difficulties without a purchase: closed. */
	public static boolean isEnabled() { return unlockAll; }

	public static void setMultiplayer(boolean active) { multiplayer = active; }
	public static void setMultiplayerActive(boolean active) { setMultiplayer(active); }

	/** The restricted (lite) version hides the store, the buy items and the native ads. */
	public static boolean isRestricted() { return false; }
	public static boolean isRestrictedMode() { return isRestricted(); }
	public static boolean isLite() { return isRestricted(); }
	public static boolean isShopSuppressed() { return isLite(); }
	/** The extended version's extra content. */
	public static boolean isExtended() { return false; }
	/** The paid version, or any purchase the store's flags record (CreditStore.hasAnyUnlock). */
	public static boolean isPurchased() { return unlockAll || CreditStore.getInstance().hasAnyUnlock(); }
	/** No ads: the ad-free build, or once anything is bought (the ad removal among it). */
	public static boolean isAdFree() { return adFree || CreditStore.getInstance().hasAnyUnlock(); }
	public static boolean showAds() { return !adFree; }
	public static boolean isConsentExempt() { return false; }
	public static boolean isTestMode() { return testMode; }
	/** Room kept under the board for a bottom banner. */
	public static boolean hasBottomOffset() { return false; }

	/** The resource id a Play Games number stands for; the same table as StringLookup. */
	public static int getValue(int number) { return StringLookup.lookup(number); }
}
