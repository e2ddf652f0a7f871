package com.nornelio.wordsbase.security.obfuscation;

import android.util.Base64;

import java.security.GeneralSecurityException;
import java.security.spec.KeySpec;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES key made from a salt, the app's package name and a device or player id. A value is
 * encrypted together with a fixed header and the preference key it is stored under, so a value
 * that was changed, or copied to another key, another app or another device, fails to decrypt.
 */
public class KeyMaterial {

    private static final String CIPHER = "AES/CBC/PKCS5Padding";
    private static final String HEADER = "com.nornelio.wordsbase.KeyMaterial-1|";
    private static final byte[] IV = {16, 74, 71, -80, 32, 101, -47, 72, 117, -14, 0, -29, 70, 65, -12, 74};

    private final SecretKey secret;

    public KeyMaterial(byte[] salt, String packageName, String deviceId) {
        try {
            SecretKeyFactory factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
            KeySpec spec = new PBEKeySpec((packageName + deviceId).toCharArray(), salt, 1024, 256);
            secret = new SecretKeySpec(factory.generateSecret(spec).getEncoded(), "AES");
        } catch (GeneralSecurityException e) {
            throw new RuntimeException("Invalid environment", e);
        }
    }

    /** Base64 of the encrypted header + key + value; null stays null. */
    public String obfuscate(String original, String key) {
        if (original == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance(CIPHER);
            cipher.init(Cipher.ENCRYPT_MODE, secret, new IvParameterSpec(IV));
            byte[] data = cipher.doFinal((HEADER + key + original).getBytes("UTF-8"));
            return Base64.encodeToString(data, Base64.NO_WRAP);
        } catch (Exception e) {
            throw new RuntimeException("Invalid environment", e);
        }
    }

    /**
     * The value stored by obfuscate for this key. Throws when the text does not decrypt or does
     * not carry the header and this key.
     */
    public String unobfuscate(String obfuscated, String key) throws GeneralSecurityException {
        if (obfuscated == null) {
            return null;
        }
        String result;
        try {
            Cipher cipher = Cipher.getInstance(CIPHER);
            cipher.init(Cipher.DECRYPT_MODE, secret, new IvParameterSpec(IV));
            result = new String(cipher.doFinal(Base64.decode(obfuscated, Base64.DEFAULT)), "UTF-8");
        } catch (IllegalArgumentException | java.io.UnsupportedEncodingException e) {
            throw new GeneralSecurityException("Invalid data: " + e.getMessage());
        }
        String prefix = HEADER + key;
        if (!result.startsWith(prefix)) {
            throw new GeneralSecurityException("Header or key not found");
        }
        return result.substring(prefix.length());
    }
}
