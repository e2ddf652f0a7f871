/*
 * Stand-in for the ads consent SDK's com.google.ads.consent.ConsentInfoUpdateListener.
 */
package com.google.ads.consent;

public interface ConsentInfoUpdateListener {
    void onConsentInfoUpdated(ConsentStatus consentStatus);

    void onFailedToUpdateConsentInfo(String errorDescription);
}
