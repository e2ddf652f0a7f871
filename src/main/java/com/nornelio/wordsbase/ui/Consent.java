/*
 * Drives the ad-consent flow of the Google consent SDK and stores the user's personalized-ads
 * choice in Settings. requestConsentInfo asks the SDK for the current status, and
 * ConsentInfoListener decides whether to store it or call showForm. showForm builds and loads a
 * form, and ConsentFormHandler shows it once loaded and records the result.
 */
package com.nornelio.wordsbase.ui;

import android.app.Activity;
import android.content.Context;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.nornelio.wordsbase.common.AppConfig;
import com.nornelio.wordsbase.storage.Settings;

import java.net.URL;

public class Consent {
    private static volatile Consent instance = new Consent();
    /**
     * Kept on the instance so ConsentFormHandler can show the form after it loads; each showForm
     * replaces it.
     */
    ConsentForm form;

    private Consent() {
    }

    public void showForm(Activity activity) {
        // If building the URL fails, pp stays null and the builder is still tried; any builder or
        // load exception is ignored and no form appears.
        URL pp = null;
        try {
            pp = new URL("http://www.games.example/privacy.html");
        } catch (Exception e) {
        }
        try {
            ConsentForm.Builder builder = new ConsentForm.Builder(activity, pp);
            builder.withPersonalizedAdsOption();
            builder.withNonPersonalizedAdsOption();
            builder.withAdFreeOption();
            builder.withListener(new ConsentFormHandler(this, activity));
            this.form = builder.build();
            this.form.load();
        } catch (Exception e2) {
        }
    }

    public void requestConsentInfo(Activity activity) {
        try {
            // Errors are ignored; on success the result arrives at ConsentInfoListener.
            com.google.ads.consent.ConsentInformation.getInstance(activity).requestConsentInfoUpdate(new String[]{"pub-0000000000000000"}, new ConsentInfoListener(this, activity));
        } catch (Exception e) {
        }
    }

    public static Consent getInstance() {
        return instance;
    }

    /**
     * True only when the SDK reports an EEA or unknown location and AppConfig does not mark the
     * app as exempt.
     */
    public boolean isEeaConsentRequired(Context context) {
        return ConsentInformation.getInstance(context).isRequestLocationInEeaOrUnknown() && !AppConfig.isConsentExempt();
    }

    /**
     * Storing UNKNOWN and non-personalized before the request means the listener shows the form
     * again when consent is required.
     */
    public void resetConsent(Activity activity) {
        ConsentInformation.getInstance(activity).setConsentStatus(ConsentStatus.UNKNOWN);
        setPersonalized(false);
        requestConsentInfo(activity);
    }

    public void setPersonalized(boolean consent) {
        Settings.getInstance().setConsent(consent);
    }

    public boolean isPersonalized() {
        return Settings.getInstance().isConsent();
    }
}
