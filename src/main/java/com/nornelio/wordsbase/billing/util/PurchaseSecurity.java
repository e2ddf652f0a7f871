package com.nornelio.wordsbase.billing.util;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

/**
 * Checks that purchase data was signed by the store: an RSA signature (SHA1withRSA) over the
 * purchase JSON, checked with the app's base64 X.509 public key. Missing data never verifies.
 */
public class PurchaseSecurity {
    private static final String TAG = "BillingHelper/Security";
    private static final String KEY_FACTORY_ALGORITHM = "RSA";
    private static final String SIGNATURE_ALGORITHM = "SHA1withRSA";

    /**
     * True only when the key, the data and the signature are all present and the signature
     * matches.
     */
    public static boolean verifyPurchase(String base64PublicKey, String signedData, String signature) {
        if (TextUtils.isEmpty(signedData) || TextUtils.isEmpty(base64PublicKey) || TextUtils.isEmpty(signature)) {
            Log.e(TAG, "purchase verification failed: missing data");
            return false;
        }
        return verifyPurchase(generatePublicKey(base64PublicKey), signedData, signature);
    }

    /**
     * Throws IllegalArgumentException when the text is not a base64 X.509 RSA key (an empty key
     * included).
     */
    public static PublicKey generatePublicKey(String encodedPublicKey) {
        try {
            byte[] decodedKey = Base64.decode(encodedPublicKey, Base64.DEFAULT);
            KeyFactory keyFactory = KeyFactory.getInstance(KEY_FACTORY_ALGORITHM);
            return keyFactory.generatePublic(new X509EncodedKeySpec(decodedKey));
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        } catch (InvalidKeySpecException | IllegalArgumentException e) {
            Log.e(TAG, "invalid public key specification");
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * False when the signature is not base64 or doesn't match the data under the key.
     */
    public static boolean verifyPurchase(PublicKey publicKey, String signedData, String signature) {
        if (TextUtils.isEmpty(signedData) || TextUtils.isEmpty(signature)) {
            Log.e(TAG, "purchase verification failed: missing data");
            return false;
        }
        try {
            byte[] signatureBytes = Base64.decode(signature, Base64.DEFAULT);
            Signature sig = Signature.getInstance(SIGNATURE_ALGORITHM);
            sig.initVerify(publicKey);
            sig.update(signedData.getBytes());
            if (!sig.verify(signatureBytes)) {
                Log.e(TAG, "signature verification failed");
                return false;
            }
            return true;
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        } catch (InvalidKeyException e) {
            Log.e(TAG, "invalid key specification");
        } catch (SignatureException | IllegalArgumentException e) {
            Log.e(TAG, "signature exception or base64 decoding failed");
        }
        return false;
    }
}
