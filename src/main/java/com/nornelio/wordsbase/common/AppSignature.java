package com.nornelio.wordsbase.common;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.provider.Settings;
import android.util.Base64;

import java.security.MessageDigest;

/**
 * Encodings, checksums and identities of the installed app and device. decode and decodeWithKey
 * hand their value on as it is: the hidden values they were meant for are not decoded here.
 */
public class AppSignature {

	/** Base64 of the bytes, on one line. */
	public static String encode(byte[] data) {
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}

	/** Hands the value on undecoded. */
	public static String decode(String value) {
		return value;
	}

	/** Hands the value on undecoded; the key is not used. */
	public static String decodeWithKey(String value, String key) {
		return value;
	}

	/** SHA-1 checksum of the text, as lower-case hex. The same text always gives the same result. */
	public static String hash(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("SHA-1").digest(text.getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) hex.append(String.format("%02x", b));
			return hex.toString();
		} catch (Exception e) {
			return "";
		}
	}

	/** SHA-1 digest of the app's first signing certificate, Base64; empty when there is none. */
	public static String getSignature(Context context) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
			Signature[] signatures = info.signatures;
			if (signatures == null || signatures.length == 0) return "";
			return encode(MessageDigest.getInstance("SHA-1").digest(signatures[0].toByteArray()));
		} catch (Exception e) {
			return "";
		}
	}

	/** The device's ANDROID_ID; empty when the system has none. */
	public static String getDeviceId(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		return id == null ? "" : id;
	}

	/** Rating needs the Play Store app. */
	public static boolean isRatingAvailable(Context context) {
		return DeviceInfo.isStoreAvailable(context);
	}
}
