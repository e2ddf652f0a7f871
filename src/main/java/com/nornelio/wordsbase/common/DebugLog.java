package com.nornelio.wordsbase.common;

import android.util.Log;

/** Allows enabling/disabling of debug messages. */
public class DebugLog {
	/** Log to the debug "billing" category. */
	public static void logBilling(String message) {
		// Each method logs only when its own AppConfig flag is true. All categories share the tag
		// "NorneLio" and differ only by the bracketed prefix, so filtering on the tag shows
		// every enabled category together.
		if (AppConfig.debugBilling) {
			// A null message is still logged, as the text "null", because string concatenation
			// converts it.
			Log.d("NorneLio", "[BILLING] " + message);
		}
	}
	
	/** Log to the debug "notification" category. */
	public static void logNotification(String message) {
		if (AppConfig.debugNotification) {
			Log.d("NorneLio", "[NOTIFICATION] " + message);
		}
	}

	/** Log to the debug "multiplayer" category. */
	public static void logMultiplayer(String message) {
		if (AppConfig.debugMultiplayer) {
			Log.d("NorneLio", "[MULTIPLAYER] " + message);
		}
	}

	/** Log to the debug "promo" category. */
	public static void logPromo(String message) {
		if (AppConfig.debugPromo) {
			Log.d("NorneLio", "[PROMO] " + message);
		}
	}

	/** Log to the debug "shop" category. */
	public static void logShop(String message) {
		if (AppConfig.debugShop) {
			Log.d("NorneLio", "[SHOP] " + message);
		}
	}

	/** Log to the debug "player" category. */
	public static void logPlayer(String message) {
		if (AppConfig.debugPlayer) {
			Log.d("NorneLio", "[PLAYER] " + message);
		}
	}

	/** Log to the debug "ads" category. */
	public static void logAds(String message) {
		if (AppConfig.debugAds) {
			Log.d("NorneLio", "[ADS] " + message);
		}
	}
	
	/** Log to the debug "game" category. */
	public static void logGame(String message) {
		if (AppConfig.debugGame) {
			Log.d("NorneLio", "[GAME] " + message);
		}
	}
	
	/** Log to the debug "version" category. */
	public static void logVersion(String message) {
		if (AppConfig.debugVersion) {
			Log.d("NorneLio", "[VERSION] " + message);
		}
	}
}
