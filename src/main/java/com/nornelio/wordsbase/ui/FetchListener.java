package com.nornelio.wordsbase.ui;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * Runs when a Remote Config fetch completes: it activates the fetched values only if the fetch
 * succeeded, then reapplies values either way. Any exception is ignored.
 */
class FetchListener implements OnCompleteListener<Void> {
	final RemoteConfig config;

	FetchListener(RemoteConfig config) {
		this.config = config;
	}

	@Override
	public void onComplete(Task<Void> task) {
		try {
			if (task.isSuccessful()) this.config.remoteConfig.activateFetched();
			this.config.applyValues();
		} catch (Exception e) {
		}
	}
}
