/*
 * Runs ScoreView's polling loop: each message refreshes the view, then queues the next one 300 ms
 * later.
 */
package com.nornelio.wordsbase.view;

import android.os.Handler;
import android.os.Message;

class ScoreHandlerCallback implements Handler.Callback {
	final ScoreView scoreView;

	ScoreHandlerCallback(ScoreView scoreView) {
		this.scoreView = scoreView;
	}

	@Override
	public boolean handleMessage(Message msg) {
		scoreView.refresh(false);

		// Once refresh clears enabled, no further message is posted and the loop stops.
		if(scoreView.enabled) {
			scoreView.handler.sendEmptyMessageDelayed(0, 300);
		}

		return true;
	}
}
