/*
 * Stand-in for the ads consent SDK's com.google.ads.consent.ConsentForm. The SDK's form is a web page
 * from Google; here it is a plain dialog listing the options the app asked for. The player's choice
 * is stored as the consent status and handed to the listener, as the SDK does. The form can't be
 * cancelled.
 */
package com.google.ads.consent;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class ConsentForm {
    private final Builder builder;

    private ConsentForm(Builder builder) {
        this.builder = builder;
    }

    /**
     * Always reports the form as loaded on the main thread, whereas the SDK fetches the form over
     * the network and can report onConsentFormError.
     */
    public void load() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (builder.listener != null) builder.listener.onConsentFormLoaded();
        });
    }

    /**
     * Works whether or not load was called, unlike the SDK, which reports an error when show comes
     * before the form has loaded.
     */
    public void show() {
        final List<String> labels = new ArrayList<>();
        final List<ConsentStatus> statuses = new ArrayList<>();
        if (builder.personalized) {
            labels.add("Personalized ads");
            statuses.add(ConsentStatus.PERSONALIZED);
        }
        if (builder.nonPersonalized) {
            labels.add("Non-personalized ads");
            statuses.add(ConsentStatus.NON_PERSONALIZED);
        }
        if (builder.adFree) {
            labels.add("Ad-free version");
            statuses.add(ConsentStatus.UNKNOWN);
        }
        new AlertDialog.Builder(builder.context)
                .setTitle(builder.privacyPolicy == null ? "Ads" : "Ads (" + builder.privacyPolicy + ")")
                .setCancelable(false)
                .setItems(labels.toArray(new String[0]), (dialog, which) -> {
                    ConsentStatus status = statuses.get(which);
                    boolean adFree = builder.adFree && which == labels.size() - 1;
                    ConsentInformation.getInstance(builder.context).setConsentStatus(status);
                    if (builder.listener != null) builder.listener.onConsentFormClosed(status, adFree);
                })
                .show();
        if (builder.listener != null) builder.listener.onConsentFormOpened();
    }

    public static class Builder {
        final Context context;
        final URL privacyPolicy;
        ConsentFormListener listener;
        boolean personalized, nonPersonalized, adFree;

        public Builder(Context context, URL privacyPolicy) {
            this.context = context;
            this.privacyPolicy = privacyPolicy;
        }

        public Builder withListener(ConsentFormListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder withPersonalizedAdsOption() {
            personalized = true;
            return this;
        }

        public Builder withNonPersonalizedAdsOption() {
            nonPersonalized = true;
            return this;
        }

        public Builder withAdFreeOption() {
            adFree = true;
            return this;
        }

        public ConsentForm build() {
            return new ConsentForm(this);
        }
    }
}
