/*
 * Decides whether the house-apps promotion is active and caches the answer in a singleton.
 * isEnabled runs the install check only while needsCheck is set and the settings flag allows the
 * promo. The check counts the installed configured apps, shows a toast the first time all are
 * present and records an analytics event either way.
 */
package com.nornelio.wordsbase.ui;

import com.nornelio.wordsbase.app.GameSettings;
import com.nornelio.wordsbase.app.Settings;
import com.nornelio.wordsbase.common.DebugLog;
import com.nornelio.wordsbase.common.DeviceInfo;

public class PromoChecker
{
    private static volatile PromoChecker instance;
    private boolean enabled;
    /**
     * True while the cached enabled value must not be trusted; only a check over a non-empty app
     * list clears it.
     */
    private boolean needsCheck;
    /**
     * Stops the activation toast from repeating; only a check that finds an app missing clears it.
     */
    private boolean promoShown;

    static {
        PromoChecker.instance = new PromoChecker();
    }

    private PromoChecker() {
        this.enabled = false;
        this.needsCheck = true;
        this.promoShown = false;
    }

    // The promo is active only when every listed house app is installed.
    private boolean checkHouseAppsInstalled() {
        final int[] transBonIds = GameSettings.getInstance().getHouseAppIds();
        // With no configured ids needsCheck stays true, so every isEnabled call repeats this path
        // and returns false.
        if (transBonIds.length <= 0) {
            this.needsCheck = true;
            this.promoShown = true;
            this.enabled = false;
            return false;
        }
        this.needsCheck = false;
        int installedApps = 0;
        for (int i = 0; i < transBonIds.length; ++i) {
            final Settings settings = GameSettings.createGame(transBonIds[i]);
            // Example: three ids with two apps installed give installedApps 2, which differs from
            // 3, so the promo is inactive.
            installedApps += (DeviceInfo.isAppInstalled(GameSettings.getInstance().getContext(), settings.appPackageName) ? 1 : 0);
            DebugLog.logPromo("check " + settings.appPackageName + " " + DeviceInfo.isAppInstalled(GameSettings.getInstance().getContext(), settings.appPackageName));
        }
        if (transBonIds.length == installedApps) {
            if (!this.promoShown) {
                DebugLog.logPromo("show promo message");
                com.nornelio.wordsbase.view.ToastHelper.showResource(GameSettings.getInstance().getContext(), com.nornelio.wordsbase.R.string.promo_activated, 1, null);
                this.promoShown = true;
            }
            DebugLog.logPromo("check enabled true");
            Analytics.getInstance().trackTransaction("promo", "house_apps", "active", 100.0);
            return this.enabled = true;
        }
        DebugLog.logPromo("check enabled false");
        Analytics.getInstance().trackTransaction("promo", "house_apps", "inactive", 0.0);
        this.promoShown = false;
        return this.enabled = false;
    }

    public static PromoChecker getInstance() {
        return PromoChecker.instance;
    }

    public boolean isEnabled() {
        if (this.needsCheck) {
            // When the settings flag is off, the check is skipped by short-circuit, needsCheck
            // stays true and the enabled field is left untouched.
            final boolean enabled = GameSettings.getInstance().isHouseAppsPromoEnabled() && this.checkHouseAppsInstalled();
            DebugLog.logPromo("after check, enabled " + enabled);
            return enabled;
        }
        DebugLog.logPromo("already checked, enabled " + this.enabled);
        return this.enabled;
    }

    /**
     * promoShown is kept, so a promo that is still active does not show its toast again after
     * reset.
     */
    public void reset() {
        DebugLog.logPromo("reset");
        this.needsCheck = true;
        this.enabled = false;
    }
}
