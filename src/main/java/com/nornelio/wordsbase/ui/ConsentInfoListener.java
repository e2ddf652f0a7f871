package com.nornelio.wordsbase.ui;

import android.app.Activity;

import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentStatus;
import com.nornelio.wordsbase.common.AppConfig;

/**
 * Handles the consent-status update. Outside the EEA, or when the app is exempt, personalized ads
 * are stored as allowed. Inside it, an UNKNOWN status opens the form and any other status is
 * stored as given.
 */
class ConsentInfoListener implements ConsentInfoUpdateListener {
	final Consent consent;
	final Activity activity;

	ConsentInfoListener(Consent consent, Activity activity) {
		this.consent = consent;
		this.activity = activity;
	}

	@Override
	public void onConsentInfoUpdated(ConsentStatus consentStatus) {
		if (this.consent.isEeaConsentRequired(this.activity)) {
			if (consentStatus == ConsentStatus.UNKNOWN) {
				// The exempt check repeats the one in isEeaConsentRequired, so this branch only
				// runs for non-exempt apps.
				if (!AppConfig.isConsentExempt()) this.consent.showForm(this.activity);
			} else {
				this.consent.setPersonalized(consentStatus == ConsentStatus.PERSONALIZED);
			}
		} else {
			this.consent.setPersonalized(true);
		}
	}

	@Override
	public void onFailedToUpdateConsentInfo(String errorDescription) {
	}
}
