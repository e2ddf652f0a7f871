/*
 * Checks the app's own signing certificates against a table of encoded digests, looks for
 * installed packages from an encoded list, and gates features by the installed version code.
 * setVersionLimits must run before refreshVersionState, which compares the package versionCode
 * with the stored threshold and copies the stored level into currentRestriction.
 * checkVersionFeature blocks at level 1 or more and checkVersionGame at 2 or more. verifySignature
 * and detectPublisherApp return numeric codes with 0 meaning no problem found, and both decode
 * their table entries through AppSignature, keyed by the app_publisher string resource.
 */
package com.nornelio.wordsbase.ui;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.widget.Toast;

import com.nornelio.wordsbase.StringIds;
import com.nornelio.wordsbase.common.AppSignature;
import com.nornelio.wordsbase.common.DebugLog;
import com.nornelio.wordsbase.app.GameSettings;
import com.nornelio.wordsbase.view.ToastHelper;

import java.io.ByteArrayInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

public class AppIntegrityGuard {

    private static volatile AppIntegrityGuard instance = new AppIntegrityGuard();
    private static final String[] signatureHashes = {
            "",
            "",
            ""
    };
    private static final String[] publisherPackages = {
            "",
            "",
            "",
            "",
            "",
            "",
            ""
    };

    /**
     * The threshold and level are set only by setVersionLimits; currentRestriction is derived from
     * them by refreshVersionState and starts at 0, so both checks pass until then.
     */
    private int versionThreshold = 0;
    private int restrictionLevel = 0;
    private int currentRestriction = 0;

    private AppIntegrityGuard() {
    }

    public static AppIntegrityGuard getInstance() {
        return instance;
    }

    /**
     * Returns false, optionally with a long toast, once currentRestriction is 1 or above; a level
     * of 1 therefore blocks features but still passes checkVersionGame.
     */
    public boolean checkVersionFeature(Context context, boolean showMessage) {
        if (currentRestriction >= 1) {
            if (showMessage) ToastHelper.showResource(context, StringIds.error_version_feature, Toast.LENGTH_LONG, null);
            return false;
        } else {
            return true;
        }
    }

    // Returns 0 when every signing certificate matches a known digest, otherwise an error code.
    public int verifySignature() {
        PackageInfo packageInfo;
        try {
            Context context = GameSettings.getInstance().getContext();
            packageInfo = context.getPackageManager().getPackageInfo(GameSettings.getInstance().getPackageName(), PackageManager.GET_SIGNATURES);
        } catch (PackageManager.NameNotFoundException e) {
            // Each failing step returns its own code from 12289 to 12294 so the caller can tell
            // where the check stopped; a digest mismatch instead yields 4097 and up.
            return 12289;
        }

        Signature[] signatures = packageInfo.signatures;
        if (signatures.length == 0) {
            return 12290;
        } else {
            // Every certificate must match; the loop returns at the first certificate that fails
            // any step.
            for (int i = 0; i < signatures.length; ++i) {
                ByteArrayInputStream stream = new ByteArrayInputStream(signatures[i].toByteArray());
                CertificateFactory cf;
                try {
                    cf = CertificateFactory.getInstance("");
                } catch (CertificateException e) {
                    return 12291;
                }

                X509Certificate cert;
                try {
                    cert = (X509Certificate) cf.generateCertificate(stream);
                } catch (CertificateException e) {
                    return 12292;
                }

                try {
                    MessageDigest md = MessageDigest.getInstance("");
                    // The digest covers the whole encoded certificate, not only its public key.
                    byte[] publicKey = md.digest(cert.getEncoded());
                    String publicKeyStr = AppSignature.encode(publicKey);
                    boolean valid = false;
                    // Each table entry is decoded twice, first plainly and then with the
                    // app_publisher text as key, before being compared with the encoded digest.
                    for (int j = 0; j < signatureHashes.length; ++j) {
                        String expectedPublicKey = signatureHashes[j];
                        expectedPublicKey = AppSignature.decode(expectedPublicKey);
                        expectedPublicKey = AppSignature.decodeWithKey(expectedPublicKey, "" + GameSettings.getInstance().getContext().getResources().getText(StringIds.app_publisher) + "");
                        if (publicKeyStr.equals(expectedPublicKey)) {
                            valid = true;
                            break;
                        }
                    }

                    // Mismatch code is 4096 plus the 1-based certificate index, so a failing
                    // second certificate gives 4098.
                    if (!valid) return i + 1 + 4096;

                } catch (NoSuchAlgorithmException e) {
                    return 12293;
                } catch (CertificateEncodingException e) {
                    return 12294;
                }
            }

            return 0;
        }
    }

    /**
     * The longs are narrowed to int by a plain cast, so values outside the int range wrap; they
     * take effect only at the next refreshVersionState call.
     */
    public void setVersionLimits(long max, long reset) {

        DebugLog.logVersion("" + max + "" + reset);

        versionThreshold = (int) max;
        restrictionLevel = (int) reset;
    }

    // Returns 8192 plus the 1-based index of the first listed package that is installed, or 0.
    public int detectPublisherApp() {
        // When the settings flag is off no lookup happens and 0 is returned.
        if (GameSettings.getInstance().isPublisherCheckEnabled()) {
            for (int i = 0; i < publisherPackages.length; ++i) {
                String packagePath = publisherPackages[i];
                try {
                    packagePath = AppSignature.decode(packagePath);
                    packagePath = AppSignature.decodeWithKey(packagePath, "" + GameSettings.getInstance().getContext().getResources().getText(StringIds.app_publisher) + "");
                    // getApplicationInfo throws for a package that is not installed; the catch
                    // swallows that and any decode error and moves on. A match on the third entry
                    // returns 8195.
                    if (GameSettings.getInstance().getContext().getPackageManager().getApplicationInfo(packagePath, 0) != null)
                        return (i + 1) + 8192;
                } catch (Exception ignored) {
                }
            }
        }

        return 0;
    }

    public void refreshVersionState(Context context) {
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // Reset first so an earlier restriction does not linger once the version is
            // acceptable.
            currentRestriction = 0;
            // A versionCode of 0 is never restricted, and the default threshold of 0 restricts
            // nothing. With threshold 20, level 2 and versionCode 15, the restriction becomes 2.
            if (pInfo.versionCode != 0 && pInfo.versionCode < versionThreshold) {

                currentRestriction = restrictionLevel;
            }

            DebugLog.logVersion("" + currentRestriction);

        } catch (Exception e) {
            // Any failure while reading package info clears the restriction instead of keeping the
            // old one.
            DebugLog.logVersion("" + e.getMessage());
            currentRestriction = 0;
        }
    }

    /**
     * Returns false only at level 2 or higher, optionally with a long toast.
     */
    public boolean checkVersionGame(Context context, boolean showMessage) {
        if (currentRestriction >= 2) {
            if (showMessage) ToastHelper.showResource(context, StringIds.error_version_game, Toast.LENGTH_LONG, null);
            return false;
        } else {
            return true;
        }
    }
}
