package com.nornelio.wordsbase.ui;

import android.app.Activity;

import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentStatus;
import com.nornelio.wordsbase.app.GameSettings;

/**
 * Reacts to the consent form: it shows the form as soon as it loads. On close, it stores whether
 * personalized ads were chosen and, if the ad-free option was picked, starts the purchase of the
 * ad-free sku from GameSettings.
 */
class ConsentFormHandler extends ConsentFormListener {
	final Consent consent;
	final Activity activity;

	ConsentFormHandler(Consent consent, Activity activity) {
		this.consent = consent;
		this.activity = activity;
	}

	@Override
	public void onConsentFormLoaded() {
		try {
			this.consent.form.show();
		} catch (Exception e) {
		}
	}

	@Override
	public void onConsentFormOpened() {
	}

	@Override
	public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
		// Any status other than PERSONALIZED, including NON_PERSONALIZED, stores false.
		this.consent.setPersonalized(consentStatus == ConsentStatus.PERSONALIZED);
		if (userPrefersAdFree) {
			try {
				// Passing true marks the purchase in Billing as active, which sets its restoring
				// flag.
				Billing.getInstance().launchPurchase(this.activity, GameSettings.getInstance().getAdFreeSku(), true);
			} catch (Exception e) {
			}
		}
	}

	@Override
	public void onConsentFormError(String errorDescription) {
	}
}
