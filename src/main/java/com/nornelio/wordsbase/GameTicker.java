/*
 * Runs one tick of a WordGameFragment's clock and finish checks, reading and writing the
 * fragment's fields directly. While leaving is false it first lays out the toolbar extension,
 * banner overlay and toolbar shadow for timed or untimed play. Then, while forfeit is allowed, it
 * recomputes the elapsed time, shows it as minutes and seconds, and switches on gameType to the
 * one board or game object that type uses. Board cases wait for a finish, then fold the live time
 * into bestTime, clear isForfeitAllowed, set hintUsed, tell the board unless isNewRound, and turn
 * input off through an options-menu refresh. Countdown games instead tick and copy their remaining
 * time into the progress bar.
 */
package com.nornelio.wordsbase;

import android.view.View;
import android.view.ViewGroup;

import com.nornelio.wordsbase.app.GameSettings;
import com.nornelio.wordsbase.ui.AdManager;
import com.nornelio.wordsbase.ui.ToolbarViews;

/**
 * Keeps no state of its own: every flag, time and board it uses is a field of the fragment passed
 * in, so each run reads what earlier runs and the fragment left behind.
 */
class GameTicker implements Runnable {
    final WordGameFragment fragment;

    GameTicker(WordGameFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // All of one tick runs inside this try; an exception anywhere ends the tick quietly and
        // keeps whatever fields were already changed, and the next run starts again from those
        // fields.
        try {
            // Only the untimed branch below sets leaving, so for a timed game this layout block
            // runs again on every tick while leaving stays false.
            if (!fragment.leaving) {
                if (fragment.isTimed) {
                    // Timed games get a toolbar extension that fills the parent, with the banner
                    // overlay and toolbar shadow both removed from layout.
                    ToolbarViews.getInstance().setExtendedHeight(ViewGroup.LayoutParams.MATCH_PARENT);
                    AdManager.getInstance().getBannerOverlay().setVisibility(View.GONE);
                    ToolbarViews.getInstance().getToolbarShadow().setVisibility(View.GONE);
                } else {
                    // Untimed games size the extension from the board through
                    // computeContentOffset(boardSize, false) instead of filling the parent.
                    ToolbarViews.getInstance().setExtendedHeight(ToolbarViews.getInstance().computeContentOffset(fragment.boardSize, false));
                    // The banner overlay and the shadow always change together, shown or gone
                    // according to the ads-toolbar setting.
                    if (GameSettings.getInstance().isAdsToolbarVisible()) {
                        AdManager.getInstance().getBannerOverlay().setVisibility(View.VISIBLE);
                        ToolbarViews.getInstance().getToolbarShadow().setVisibility(View.VISIBLE);
                    } else {
                        AdManager.getInstance().getBannerOverlay().setVisibility(View.GONE);
                        ToolbarViews.getInstance().getToolbarShadow().setVisibility(View.GONE);
                    }
                    // The toolbar container is hidden only outside fullscreen mode, and the null
                    // check skips this when no container is set.
                    if (!GameSettings.getInstance().isFullscreenMode() && ToolbarViews.getInstance().getToolbarContainer() != null) {
                        ToolbarViews.getInstance().getToolbarContainer().setVisibility(View.GONE);
                    }
                    // Setting leaving here makes the untimed layout a one-time step; later ticks
                    // go straight to the clock and board checks.
                    fragment.leaving = true;
                }
            }
            // Once a board reports solved, isForfeitAllowed goes false and nothing below runs again.
            if (fragment.isForfeitAllowed) {
                // hintUsed is set on solve, which freezes the shown time at its last value. A finished tic-tac-toe
                // board is seen first: its result stays in the title, which the clock would write over before
                // the check below stops it.
                if (!fragment.hintUsed && !(fragment.ticTacToeBoard != null && fragment.ticTacToeBoard.isFinished())) {
                    // Wall time since clockStartTime, minus paused time, plus the carried total. For
                    // example, 10,000 ms since start, 2,000 paused and 5,000 carried gives 13,000
                    // ms.
                    fragment.elapsedTime = (System.currentTimeMillis() - fragment.clockStartTime) - fragment.pausedDuration + fragment.bestTime;
                    // Whole minutes and leftover seconds, with the milliseconds dropped: 125,000
                    // ms is 125 s, shown as 2 and 5. Minutes are not capped, so 3,600,000 ms shows
                    // as 60 and 0.
                    fragment.updateTimerDisplay(fragment.elapsedTime / 1000L / 60L, fragment.elapsedTime / 1000L % 60L);
                }
                // gameType picks which fragment field holds the live board; several types share
                // one case, and a type with no case here only gets the clock update above.
                switch (fragment.gameType) {
                    case 2:
                    case 6:
                    case 10:
                    case 38:
                        // Types 2, 6, 10 and 38 share wordSearchBoard and finish only once it
                        // reports isFinished.
                        if (fragment.wordSearchBoard != null && fragment.wordSearchBoard.isFinished()) {
                            // Adds the time since clockStartTime to the carried total before stopping,
                            // so the board receives the whole time.
                            fragment.bestTime = (System.currentTimeMillis() - fragment.clockStartTime) + fragment.bestTime;
                            // While isForfeitAllowed stays false later ticks skip this switch, and
                            // hintUsed stops the clock above, so a finish is handled once.
                            fragment.isForfeitAllowed = false;
                            fragment.hintUsed = true;
                            // isNewRound skips only the board's callback; the clock still stops
                            // and input still turns off.
                            if (!fragment.isNewRound) {
                                fragment.wordSearchBoard.onPuzzleFinished(fragment.bestTime);
                            }
                            // getActivity is null once the fragment is detached; then inputEnabled
                            // is left as it was and no menu refresh is asked for, though the clock
                            // has already stopped.
                            if (fragment.getActivity() != null) {
                                fragment.inputEnabled = false;
                                fragment.getActivity().invalidateOptionsMenu();
                            }
                        }
                        break;
                    case 1:
                        // The crossword case has no isNewRound check, so onPuzzleSolved gets the
                        // total whenever the board reports game over.
                        if (fragment.crosswordsBoard != null && fragment.crosswordsBoard.isGameOver()) {
                            fragment.bestTime = (System.currentTimeMillis() - fragment.clockStartTime) + fragment.bestTime;
                            fragment.isForfeitAllowed = false;
                            fragment.hintUsed = true;
                            fragment.crosswordsBoard.onPuzzleSolved(fragment.bestTime);
                            if (fragment.getActivity() != null) {
                                fragment.inputEnabled = false;
                                fragment.getActivity().invalidateOptionsMenu();
                            }
                        }
                        break;
                    case 3:
                        if (fragment.hangmanBoard != null) {
                            // advanceTimer runs on every tick while forfeit is allowed, solved or
                            // not, and the hangman finish neither adds to bestTime nor passes a
                            // time to the board.
                            fragment.hangmanBoard.advanceTimer();
                            if (fragment.hangmanBoard.isSolved()) {
                                fragment.isForfeitAllowed = false;
                                fragment.hintUsed = true;
                                if (fragment.getActivity() != null) {
                                    fragment.inputEnabled = false;
                                    fragment.getActivity().invalidateOptionsMenu();
                                }
                            }
                        }
                        break;
                    case 4:
                        // A finished tic-tac-toe board only sets the two flags; bestTime,
                        // inputEnabled and the options menu are left unchanged.
                        if (fragment.ticTacToeBoard != null && fragment.ticTacToeBoard.isFinished()) {
                            fragment.isForfeitAllowed = false;
                            fragment.hintUsed = true;
                        }
                        break;
                    case 5:
                        // Countdown types 5, 15, 16, 26 and 29 move only when the game and
                        // progress bar exist, the game is untimed and no interstitial is shown;
                        // they never clear isForfeitAllowed here, so they tick on every run while
                        // it holds.
                        if (fragment.dictionaryGame != null && fragment.timeProgress != null && !fragment.isTimed && !fragment.interstitialShown) {
                            fragment.dictionaryGame.updateTitle();
                            // The bar shows the value getTimeLeft returns after updateTitle has
                            // run for this tick.
                            fragment.timeProgress.setProgress(fragment.dictionaryGame.getTimeLeft());
                        }
                        break;

                    case 9:
                    case 11:
                    case 12:
                    case 13:
                    case 14:
                        // Types 9 and 11 to 14 report elapsedTime, the paused-adjusted value last
                        // computed above, rather than bestTime, which stays as carried.
                        if (fragment.jigsawBoard != null && fragment.jigsawBoard.isFinished()) {
                            fragment.jigsawBoard.reportScore(fragment.elapsedTime);
                            fragment.isForfeitAllowed = false;
                            fragment.hintUsed = true;
                            if (fragment.getActivity() != null) {
                                fragment.inputEnabled = false;
                                fragment.getActivity().invalidateOptionsMenu();
                            }
                        }
                        break;
                    case 8:
                        if (fragment.memoryBoard != null && fragment.memoryBoard.isFinished()) {
                            // The memory board reports elapsedTime as the jigsaw case does but,
                            // like tic-tac-toe, leaves input and the menu alone.
                            fragment.memoryBoard.reportCompletionTime(fragment.elapsedTime);
                            fragment.isForfeitAllowed = false;
                            fragment.hintUsed = true;
                        }
                        break;
                    case 17:
                    case 34:
                        // Types 17 and 34 follow the word search finish, calling onTimer with the
                        // total.
                        if (fragment.sudokuBoard != null && fragment.sudokuBoard.isSolved()) {
                            fragment.bestTime = (System.currentTimeMillis() - fragment.clockStartTime) + fragment.bestTime;
                            fragment.isForfeitAllowed = false;
                            fragment.hintUsed = true;
                            if (!fragment.isNewRound) {
                                fragment.sudokuBoard.onTimer(fragment.bestTime);
                            }
                            if (fragment.getActivity() != null) {
                                fragment.inputEnabled = false;
                                fragment.getActivity().invalidateOptionsMenu();
                            }
                        }
                        break;
                    case 15:
                        if (fragment.mathGame != null && fragment.timeProgress != null && !fragment.isTimed && !fragment.interstitialShown) {
                            // tick advances the game before its remaining time is read, so the bar
                            // shows the value after this tick.
                            fragment.mathGame.tick();
                            fragment.timeProgress.setProgress(fragment.mathGame.getTimeLeft());
                        }
                        break;
                    case 16:
                        // Types 16 and 26 run the same steps on imageQuizGame.
                        if (fragment.imageQuizGame != null && fragment.timeProgress != null && !fragment.isTimed && !fragment.interstitialShown) {
                            fragment.imageQuizGame.tick();
                            fragment.timeProgress.setProgress(fragment.imageQuizGame.getTimeLeft());
                        }
                        break;
                    case 26:
                        if (fragment.imageQuizGame != null && fragment.timeProgress != null && !fragment.isTimed && !fragment.interstitialShown) {
                            fragment.imageQuizGame.tick();
                            fragment.timeProgress.setProgress(fragment.imageQuizGame.getTimeLeft());
                        }
                        break;
                    case 18:
                        // The words board ends through endGame, guarded by isNewRound like word
                        // search.
                        if (fragment.wordsBoard != null && fragment.wordsBoard.isGameOver()) {
                            fragment.bestTime = (System.currentTimeMillis() - fragment.clockStartTime) + fragment.bestTime;
                            fragment.isForfeitAllowed = false;
                            fragment.hintUsed = true;
                            if (!fragment.isNewRound) {
                                fragment.wordsBoard.endGame(fragment.bestTime);
                            }
                            if (fragment.getActivity() != null) {
                                fragment.inputEnabled = false;
                                fragment.getActivity().invalidateOptionsMenu();
                            }
                        }
                        break;
                    case 23:
                        if (fragment.anagramBoard != null && fragment.anagramBoard.isComplete()) {
                            // isFirstRound keeps a board already complete on the very first tick
                            // from adding live time: with 40,000 ms carried it gets 40,000 as is,
                            // but solved on a later tick 9,000 ms after clockStartTime it gets
                            // 49,000, unless isNewRound skips the call.
                            if (!fragment.isFirstRound) {
                                fragment.bestTime = (System.currentTimeMillis() - fragment.clockStartTime) + fragment.bestTime;
                            }
                            fragment.isForfeitAllowed = false;
                            fragment.hintUsed = true;
                            if (!fragment.isNewRound) {
                                fragment.anagramBoard.onTick(fragment.bestTime);
                            }
                            if (fragment.getActivity() != null) {
                                fragment.inputEnabled = false;
                                fragment.getActivity().invalidateOptionsMenu();
                            }
                        } else {
                            // The first tick that finds the board unfinished clears isFirstRound,
                            // so any later finish adds the live time.
                            fragment.isFirstRound = false;
                        }
                        break;
                    case 25:
                        // Queens uses the same first-round rule; bestTime is updated but not
                        // passed to the board.
                        if (fragment.queensBoard != null && fragment.queensBoard.isSolved()) {
                            if (!fragment.isFirstRound) {
                                fragment.bestTime = (System.currentTimeMillis() - fragment.clockStartTime) + fragment.bestTime;
                            }
                            fragment.isForfeitAllowed = false;
                            fragment.hintUsed = true;
                            if (!fragment.isNewRound) {
                                // queensBoard gets onSolved instead of its elapsed time.
                                fragment.queensBoard.onSolved();
                            }
                            if (fragment.getActivity() != null) {
                                fragment.inputEnabled = false;
                                fragment.getActivity().invalidateOptionsMenu();
                            }
                        } else {
                            fragment.isFirstRound = false;
                        }
                        break;

                    case 27:
                    case 28:
                        // Types 27 and 28 follow the anagram pattern and pass the total to
                        // onPuzzleFinished.
                        if (fragment.flowBoard != null && fragment.flowBoard.isSolved()) {
                            if (!fragment.isFirstRound) {
                                fragment.bestTime = (System.currentTimeMillis() - fragment.clockStartTime) + fragment.bestTime;
                            }
                            fragment.isForfeitAllowed = false;
                            fragment.hintUsed = true;
                            if (!fragment.isNewRound) {
                                fragment.flowBoard.onPuzzleFinished(fragment.bestTime);
                            }
                            if (fragment.getActivity() != null) {
                                fragment.inputEnabled = false;
                                fragment.getActivity().invalidateOptionsMenu();
                            }
                        } else {
                            fragment.isFirstRound = false;
                        }
                        break;
                    case 29:
                        if (fragment.rpsGame != null && fragment.timeProgress != null && !fragment.isTimed && !fragment.interstitialShown) {
                            fragment.rpsGame.tick();
                            fragment.timeProgress.setProgress(fragment.rpsGame.getTimeLeft());
                            // rpsGame also turns input back on; checking inputEnabled first means
                            // the menu is refreshed only on the tick that flips it, not on every
                            // tick.
                            if (!fragment.inputEnabled) {
                                fragment.inputEnabled = true;
                                if (fragment.getActivity() != null) {
                                    fragment.getActivity().invalidateOptionsMenu();
                                }
                            }
                        }

                        break;
                    case 30:
                        // Peg solitaire follows the first-round rule and hands the total to
                        // setElapsedTime.
                        if (fragment.pegSolitaireBoard != null && fragment.pegSolitaireBoard.isSolved()) {
                            if (!fragment.isFirstRound) {
                                fragment.bestTime = (System.currentTimeMillis() - fragment.clockStartTime) + fragment.bestTime;
                            }
                            fragment.isForfeitAllowed = false;
                            fragment.hintUsed = true;
                            if (!fragment.isNewRound) {
                                fragment.pegSolitaireBoard.setElapsedTime(fragment.bestTime);
                            }
                            if (fragment.getActivity() != null) {
                                // Unlike the other finishes, input follows canMove here instead of
                                // turning off.
                                fragment.inputEnabled = fragment.pegSolitaireBoard.canMove();
                                fragment.getActivity().invalidateOptionsMenu();
                            }
                        } else {
                            fragment.isFirstRound = false;
                        }
                        break;
                    case 36:
                        // The traffic board takes the same first-round rule and gets the total
                        // through onLevelCompleted.
                        if (fragment.trafficBoard != null && fragment.trafficBoard.isSolved()) {
                            if (!fragment.isFirstRound) {
                                fragment.bestTime = (System.currentTimeMillis() - fragment.clockStartTime) + fragment.bestTime;
                            }
                            fragment.isForfeitAllowed = false;
                            fragment.hintUsed = true;
                            if (!fragment.isNewRound) {
                                fragment.trafficBoard.onLevelCompleted(fragment.bestTime);
                            }
                            if (fragment.getActivity() != null) {
                                fragment.inputEnabled = false;
                                fragment.getActivity().invalidateOptionsMenu();
                            }
                        } else {
                            fragment.isFirstRound = false;
                        }
                        break;
                }
            }
        } catch (Exception ignored) {
        }
    }
}
