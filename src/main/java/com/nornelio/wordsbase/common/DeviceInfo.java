package com.nornelio.wordsbase.common;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.Locale;

/** Facts about the device: installed apps, system bar sizes, and a short time format. */
public class DeviceInfo {

	/** Package of the Play Store app. */
	private static final String storePackage = "com.android.vending";

	/** True when the package is installed on the device. */
	public static boolean isPackageInstalled(Context context, String packageName) {
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public static boolean isAppInstalled(Context context, String packageName) {
		return isPackageInstalled(context, packageName);
	}

	/** True when the Play Store app is installed. */
	public static boolean isStoreAvailable(Context context) {
		return isPackageInstalled(context, storePackage);
	}

	public static int getStatusBarHeight(Context context) {
		return getSystemDimension(context, "status_bar_height");
	}

	public static int getNavigationBarHeight(Context context) {
		return getSystemDimension(context, "navigation_bar_height");
	}

	/** A system dimension in pixels, 0 when the system has no such dimension. */
	private static int getSystemDimension(Context context, String name) {
		int id = context.getResources().getIdentifier(name, "dimen", "android");
		return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
	}

	/** Milliseconds as "05s", "3m 05s" or "1h 03m 05s"; 0 gives "00s". */
	public static String formatTime(long millis) {
		long seconds = millis / 1000;
		long hours = seconds / 3600;
		long minutes = seconds / 60 % 60;
		if (hours > 0) return String.format(Locale.ENGLISH, "%dh %02dm %02ds", hours, minutes, seconds % 60);
		if (minutes > 0) return String.format(Locale.ENGLISH, "%dm %02ds", minutes, seconds % 60);
		return String.format(Locale.ENGLISH, "%02ds", seconds);
	}
}
