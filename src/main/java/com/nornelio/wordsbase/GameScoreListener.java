/*
 * When the score view reports an update, advances the round only if the game's answered flag is
 * set, then always clears that flag.
 */
package com.nornelio.wordsbase;

import com.nornelio.wordsbase.view.ScoreView;

class GameScoreListener implements ScoreView.ScoreListener {

	final WordGameController2 game;

	GameScoreListener(WordGameController2 game) {
		this.game = game;
	}

	@Override
	public void onScoreUpdated(long score) {
		if (game.answered) {
			game.advanceRound();
		}
		game.answered = false;
	}
}
