/*
 * Forwards a "yes" answer from the reset confirmation dialog to the owning fragment's resetBoard.
 */
package com.nornelio.wordsbase;

import com.nornelio.wordsbase.common.BaseDialogFragment;

class ResetBoardConfirmListener implements BaseDialogFragment.YesCallback {
	final WordGameFragment owner;

	ResetBoardConfirmListener(WordGameFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onYes() {
		owner.resetBoard();
	}
}
