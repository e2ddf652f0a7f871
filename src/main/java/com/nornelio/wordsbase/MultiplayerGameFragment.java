/*
 * Sets up one of many board, puzzle or quiz games inside a multiplayer match, and closes the match
 * out. Each setup method reads shared fields (rounds, groupIndex, itemIndex, boardSize, gameMode,
 * roundNumber and the vibrate and sound flags), picks the current group's items, finds the game
 * view at R.id.board or builds a controller, and hands it the fragment's callbacks. Most setups
 * return false when round data is missing. When both indices are -1, maybeShowFeedbackPrompt draws
 * a group and item from random and the setup sets isNewRound. At the end, finishMultiplayer asks
 * updateScore for a win, loss or tie, then shows and submits the points once, and exitToMenu runs
 * that before swapping in the main menu.
 */
package com.nornelio.wordsbase;

import android.annotation.SuppressLint;
import android.inputmethodservice.KeyboardView;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.nornelio.wordsbase.app.GameSettings;
import com.nornelio.wordsbase.common.BaseFragment;
import com.nornelio.wordsbase.common.DebugLog;
import com.nornelio.wordsbase.grid.Board;
import com.nornelio.wordsbase.grid.Difficulty;
import com.nornelio.wordsbase.grid.StringLookup;
import com.nornelio.wordsbase.grid.WordGroup;
import com.nornelio.wordsbase.storage.Settings;
import com.nornelio.wordsbase.ui.Analytics;
import com.nornelio.wordsbase.ui.ToolbarViews;
import com.nornelio.wordsbase.view.ScoreView;
import com.nornelio.wordsbase.view.ToastHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;
import java.util.Random;

/**
 * Keeps all match state in fields rather than parameters. The setup methods read groupIndex,
 * itemIndex, roundNumber and boardSize and may also write them back, so what callers set before a
 * setup call, and which setup runs first, changes the result.
 */
public class MultiplayerGameFragment extends BaseFragment {

    /**
     * Chooses the branch in maybeShowFeedbackPrompt, finishMultiplayer and updateScore. Only the
     * values 2, 4, 5, 6, 10, 27, 28 and 38 have their own cases; any other value takes the default
     * pick or does nothing.
     */
    protected int gameType = 0;
    protected int gameMode = 0;
    protected int roundNumber = 0;
    /**
     * groupIndex selects the WordGroup in rounds and itemIndex selects the Board inside it. The
     * pair (-1, -1) means no round is chosen yet, and most setups then replace both with a random
     * pick.
     */
    protected int groupIndex = 0;
    protected int itemIndex = 0;
    /**
     * Passed unchanged to the jigsaw and sudoku boards; no other method here reads it.
     */
    protected int wordLength = 0;
    protected Locale locale2 = null;
    /**
     * Set by the crossword, tic-tac-toe, jigsaw, word search and words setups from roundItems, but
     * none of these methods passes it to a view.
     */
    protected Board currentItem = null;
    protected RelativeLayout bottomContainer = null;
    protected CardView cardContainer = null;
    protected TextView titleView = null;
    protected TextView timerView = null;
    private TextView guessView = null;
    private Button optionButton0 = null;
    private Button optionButton1 = null;
    private Button optionButton2 = null;
    private Button optionButton3 = null;
    private Button optionButton4 = null;
    private TextView totalView = null;
    private ScoreView scoreView = null;
    protected ProgressBar timeProgress = null;

    protected GameViewCrosswords crosswordsBoard = null;
    protected GameViewWordSearch wordSearchBoard = null;
    protected GameViewHangman hangmanBoard = null;
    protected GameViewTicTacToe ticTacToeBoard = null;
    protected WordGameController dictionaryGame = null;
    protected GameViewWheelOfLuck wheelOfLuckBoard = null;
    protected GameViewMemory memoryBoard = null;
    protected GameViewJigsaw jigsawBoard = null;
    protected GameViewSudoku sudokuBoard = null;
    protected RoundController mathGame = null;
    protected WordGameController2 imageQuizGame = null;
    protected GameViewWords wordsBoard = null;
    protected GameViewFlow flowBoard = null;
    protected GameViewPegSolitaire pegSolitaireBoard = null;
    protected GameViewQueens queensBoard = null;
    protected GameViewAnagram anagramBoard = null;
    protected RpsGame rpsGame = null;
    protected GameViewTraffic trafficBoard = null;
    protected KeyboardView keyboardView = null;
    protected Vibrator vibrator = null;
    protected boolean isFinished = false;
    protected boolean isTimed = false;
    /**
     * When true, updateScore counts any finish where the player did not leave as a win, whatever
     * the scores.
     */
    protected boolean isForfeitAllowed = false;
    protected boolean isFirstRound = true;
    protected int roundCount = 0;
    protected ArrayList<WordGroup> rounds = null;
    protected ArrayList<Board> roundItems = null;
    protected int offsetX = 0;
    /**
     * Board side length handed to the views. The setups that check toolbar space shrink this field
     * in place, so a second such call starts from the already reduced size.
     */
    protected int boardSize = 0;
    protected int boardRows = 0;
    /**
     * Records boardSize after any toolbar shrink has been applied.
     */
    protected int fullBoardSize = 0;
    protected boolean isNewRound = false;
    /**
     * Source for the random round pick in maybeShowFeedbackPrompt, and also passed to the quiz,
     * math and rock-paper-scissors controllers.
     */
    protected Random random = null;
    /**
     * Tic-tac-toe, traffic, peg solitaire, queens and flow only pick a random round when this is
     * non-zero, even if both indices are -1.
     */
    protected long seed = 0;
    protected boolean isHardMode = false;
    protected boolean isHintsEnabled = false;
    /**
     * Match tallies; finishMultiplayer scores them as 3 points per win and 1 per tie.
     */
    protected int playerWins = 0;
    protected int playerTies = 0;
    protected int playerLosses = 0;
    /**
     * Format string that receives, in this order, points, wins, ties and losses.
     */
    protected String resultFormat = "";
    /**
     * Set once finishMultiplayer has shown and submitted results, so later calls add nothing more.
     */
    protected boolean isResultSaved = false;
    protected boolean isSoundOn = false;
    protected boolean isVibrateOn = false;
    protected boolean isOpponentFirst = false;
    protected boolean isOpponentSecond = false;
    protected boolean isTimerShown = false;
    /**
     * Five-character MM:SS buffer rewritten by every updateTimerDisplay call; a TextView reads it
     * directly without building a String.
     */
    char[] timeChars = new char[5];

    /**
     * Obtained lazily on the first setupCrosswords call and reused by later calls; the Recycle
     * lint check is suppressed on that method.
     */
    private VelocityTracker velocityTracker;

    /**
     * Takes the item at itemIndex from the chosen group and wires the crossword board to the clue
     * text, keyboard, velocity tracker and callbacks, after a random pick if both indices are -1.
     * It returns false only when the group's item list is null. rounds must be non-null and
     * groupIndex in range, because neither is checked.
     */
    @SuppressLint("Recycle")
    protected boolean setupCrosswords(View rootView, TextView clueText) {
        if (groupIndex == -1 && itemIndex == -1) {
            isNewRound = true;
            maybeShowFeedbackPrompt();
        }

        roundItems = rounds.get(groupIndex).getItems();
        if (roundItems == null) {
            return false;
        }
        currentItem = roundItems.get(itemIndex);

        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }

        crosswordsBoard = rootView.findViewById(R.id.board);
        crosswordsBoard.setup(clueText, keyboardView, velocityTracker, callbacks,
                gameMode, roundNumber, groupIndex, itemIndex);
        crosswordsBoard.setLayoutOptions(isOpponentFirst, isOpponentSecond);

        return true;
    }

    /**
     * Loads two localized strings for the board, shuffles the group's item list in place, and
     * gives the board the vibrator only when isVibrateOn is set. It always returns true, with no
     * check on rounds or on the indices, so groupIndex must already be valid.
     */
    protected boolean setupHangman(View rootView, TextView clueText) {
        String hmOf = getStringResource(locale2, R.string.hm_of);
        String hmSuccess = getStringResource(locale2, R.string.hm_success);

        roundItems = rounds.get(groupIndex).getItems();
        String title = rounds.get(groupIndex).getLabel(gameMode);
        // The shuffle reorders the very list that getItems returned and stored in roundItems, so
        // every call gives a new item order.
        Collections.shuffle(roundItems);

        bottomContainer = rootView.findViewById(R.id.bottom_container);
        keyboardView = rootView.findViewById(R.id.keyboard);
        hangmanBoard = rootView.findViewById(R.id.board);
        hangmanBoard.setup(clueText, cardContainer, keyboardView, (isVibrateOn ? vibrator : null), gameMode,
                boardSize, title, hmOf, hmSuccess, isSoundOn, callbacks,
                getLocalizedResources(locale2));

        return true;
    }

    /**
     * Prepares a square tic-tac-toe board that fits under the toolbars. Mode 10001 always plays
     * the group's first item, mode 10002 plays the item at itemIndex, and any other mode leaves
     * currentItem as it was.
     */
    protected boolean setupTicTacToe(View rootView, androidx.appcompat.app.ActionBar actionBar) {
        // A random round is picked here only when seed is non-zero as well.
        if (groupIndex == -1 && itemIndex == -1 && seed != 0) {
            isNewRound = true;
            maybeShowFeedbackPrompt();
        }
        // An empty rounds list returns false here, before any group is read.
        if (rounds.size() == 0) {
            return false;
        }
        roundItems = rounds.get(groupIndex).getItems();
        if (gameMode == 10001) {
            currentItem = roundItems.get(0);
        } else if (gameMode == 10002) {
            currentItem = roundItems.get(itemIndex);
        }

        // verify available space
        int offset = ToolbarViews.getInstance().computeContentOffset(boardSize, false);
        // Shrinks the board when the content offset falls short of the double toolbar height. For
        // example, with a height of 120 and an offset of 80, boardSize drops by 40 and offsetX
        // becomes 20, so the smaller board is centred in the freed width.
        if (offset < ToolbarViews.getInstance().getDoubleToolbarHeight()) {
            boardSize -= (ToolbarViews.getInstance().getDoubleToolbarHeight() - offset);
            // center board
            offsetX = (ToolbarViews.getInstance().getDoubleToolbarHeight() - offset) / 2;
        }
        // Stored after the shrink so it holds the size actually laid out.
        fullBoardSize = boardSize;

        ticTacToeBoard = rootView.findViewById(R.id.board);
        RelativeLayout.LayoutParams frameParams = (RelativeLayout.LayoutParams) ticTacToeBoard.getLayoutParams();
        frameParams.leftMargin = offsetX;
        frameParams.width = boardSize;
        frameParams.height = boardSize;
        // Software rendering is forced only on API levels 11 through 17; every other level keeps
        // the default layer type.
        if ((Build.VERSION.SDK_INT >= 11) && (Build.VERSION.SDK_INT <= 17)) {
            ticTacToeBoard.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        // The new margin and size only take effect once the params are set back and the parent is
        // asked to lay out again.
        ticTacToeBoard.setLayoutParams(frameParams);
        ((View) ticTacToeBoard.getParent()).requestLayout();
        // The boolean (roundNumber == 6) is one of the flags passed in, and the board also gets
        // isNewRound from any random pick above.
        ticTacToeBoard.setup(actionBar, boardSize, (isVibrateOn ? vibrator : null),
                roundNumber, callbacks, isNewRound, getDefaultTypeface(), gameMode,
                (roundNumber == 6), isHardMode, getLocalizedResources(locale2));
        ticTacToeBoard.invalidate();

        return true;
    }

    /**
     * Sets up the word quiz. It checks rounds and the item list, sizes the tip area, collects the
     * guess view, five option buttons and score views, then binds them to a new
     * WordGameController. A fresh controller is made on every call, so no state carries over from
     * an earlier round.
     */
    protected boolean setupDictionaryGame(View rootView) {
        if (groupIndex == -1 && itemIndex == -1) {
            isNewRound = true;
            maybeShowFeedbackPrompt();
        }

        if (rounds == null) {
            return false;
        }
        roundItems = rounds.get(groupIndex).getItems();
        if (roundItems == null) {
            return false;
        }

        RelativeLayout tipContainer = rootView.findViewById(R.id.tip_container);
        ScrollView tipScroll = rootView.findViewById(R.id.tip_scroll);
        LinearLayout.LayoutParams tipParams = (LinearLayout.LayoutParams) tipContainer.getLayoutParams();
        LinearLayout.LayoutParams scrollParams = (LinearLayout.LayoutParams) tipScroll.getLayoutParams();
        // Both difficulty branches give the tip container weight 2 and the scroll weight 4, which
        // splits that space 1:2.
        if (Difficulty.isMedium(roundNumber)) {
            tipParams.weight = 2;
            scrollParams.weight = 4;
        } else {
            tipParams.weight = 2;
            scrollParams.weight = 4;
        }
        tipContainer.setLayoutParams(tipParams);
        tipScroll.setLayoutParams(scrollParams);

        guessView = rootView.findViewById(R.id.guess);
        optionButton0 = rootView.findViewById(R.id.option0);
        optionButton1 = rootView.findViewById(R.id.option1);
        optionButton2 = rootView.findViewById(R.id.option2);
        optionButton3 = rootView.findViewById(R.id.option3);
        optionButton4 = rootView.findViewById(R.id.option4);
        totalView = rootView.findViewById(R.id.total);
        scoreView = rootView.findViewById(R.id.score);
        // The score view gets its total label here, before the controller receives either view.
        scoreView.setTotal(totalView);
        timeProgress = rootView.findViewById(R.id.time_progress);

        dictionaryGame = new WordGameController(getActivity());
        dictionaryGame.bindViews(
                cardContainer,
                (LinearLayout) rootView.findViewById(R.id.container_main),
                (LinearLayout) rootView.findViewById(R.id.container_result),
                (TextView) rootView.findViewById(R.id.results),
                callbacks, isNewRound, getDefaultTypeface(), gameMode,
                getLocalizedResources(locale2),
                guessView, optionButton0, optionButton1,
                optionButton2, optionButton3, optionButton4,
                groupIndex, totalView, scoreView, timeProgress, random);

        return true;
    }

    /**
     * Same flow as the word quiz, but the view at R.id.guess is passed as an ImageView to a
     * WordGameController2, and roundNumber is passed as well. The guessView field is not set here.
     */
    protected boolean setupImageQuizGame(View rootView) {
        if (groupIndex == -1 && itemIndex == -1) {
            isNewRound = true;
            maybeShowFeedbackPrompt();
        }

        if (rounds == null) {
            return false;
        }
        roundItems = rounds.get(groupIndex).getItems();
        if (roundItems == null) {
            return false;
        }

        RelativeLayout tipContainer = rootView.findViewById(R.id.tip_container);
        ScrollView tipScroll = rootView.findViewById(R.id.tip_scroll);
        optionButton0 = rootView.findViewById(R.id.option0);
        optionButton1 = rootView.findViewById(R.id.option1);
        optionButton2 = rootView.findViewById(R.id.option2);
        optionButton3 = rootView.findViewById(R.id.option3);
        optionButton4 = rootView.findViewById(R.id.option4);
        totalView = rootView.findViewById(R.id.total);
        scoreView = rootView.findViewById(R.id.score);
        scoreView.setTotal(totalView);
        timeProgress = rootView.findViewById(R.id.time_progress);

        imageQuizGame = new WordGameController2(getActivity());
        imageQuizGame.bindViews(
                cardContainer, (LinearLayout) rootView.findViewById(R.id.container_main),
                callbacks, isNewRound, getDefaultTypeface(), gameMode,
                getLocalizedResources(locale2),
                (ImageView) rootView.findViewById(R.id.guess),
                optionButton0, optionButton1, optionButton2, optionButton3, optionButton4,
                groupIndex, totalView, scoreView, timeProgress, random, roundNumber);

        return true;
    }

    /**
     * Same checks and view lookup as the word quiz, but binds to a new RoundController. The tip
     * layout params are set back without changing any weight.
     */
    protected boolean setupMathGame(View rootView) {
        if (groupIndex == -1 && itemIndex == -1) {
            isNewRound = true;
            maybeShowFeedbackPrompt();
        }

        if (rounds == null) {
            return false;
        }
        roundItems = rounds.get(groupIndex).getItems();
        if (roundItems == null) {
            return false;
        }

        RelativeLayout tipContainer = rootView.findViewById(R.id.tip_container);
        ScrollView tipScroll = rootView.findViewById(R.id.tip_scroll);
        LinearLayout.LayoutParams tipParams = (LinearLayout.LayoutParams) tipContainer.getLayoutParams();
        LinearLayout.LayoutParams scrollParams = (LinearLayout.LayoutParams) tipScroll.getLayoutParams();
        tipContainer.setLayoutParams(tipParams);
        tipScroll.setLayoutParams(scrollParams);

        guessView = rootView.findViewById(R.id.guess);
        optionButton0 = rootView.findViewById(R.id.option0);
        optionButton1 = rootView.findViewById(R.id.option1);
        optionButton2 = rootView.findViewById(R.id.option2);
        optionButton3 = rootView.findViewById(R.id.option3);
        optionButton4 = rootView.findViewById(R.id.option4);
        totalView = rootView.findViewById(R.id.total);
        scoreView = rootView.findViewById(R.id.score);
        scoreView.setTotal(totalView);
        timeProgress = rootView.findViewById(R.id.time_progress);

        mathGame = new RoundController(getActivity());
        mathGame.setup(
                cardContainer,
                (LinearLayout) rootView.findViewById(R.id.container_main),
                callbacks, isNewRound, getDefaultTypeface(), gameMode,
                getLocalizedResources(locale2),
                guessView, optionButton0, optionButton1,
                optionButton2, optionButton3, optionButton4,
                groupIndex, totalView, scoreView, timeProgress, random);

        return true;
    }

    /**
     * Looks up the keyboard, score and board views and starts a round at once. There is no check
     * on rounds or the indices, and the method always returns true.
     */
    protected boolean setupWheelOfLuck(View rootView, TextView clueText) {
        bottomContainer = rootView.findViewById(R.id.bottom_container);
        keyboardView = rootView.findViewById(R.id.keyboard);
        totalView = rootView.findViewById(R.id.total);
        scoreView = rootView.findViewById(R.id.score);
        scoreView.setTotal(totalView);

        // Both branches find the same board; they differ only in forcing a software layer on API
        // 11 through 17.
        if ((Build.VERSION.SDK_INT >= 11) && (Build.VERSION.SDK_INT <= 17)) {
            wheelOfLuckBoard = rootView.findViewById(R.id.board);
            wheelOfLuckBoard.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        } else {
            wheelOfLuckBoard = rootView.findViewById(R.id.board);
        }

        wheelOfLuckBoard.setup(
                clueText,
                (TextView) rootView.findViewById(R.id.finished),
                cardContainer,
                (TextView) rootView.findViewById(R.id.next_text),
                keyboardView,
                gameMode, isSoundOn, callbacks,
                getLocalizedResources(locale2), roundNumber, locale2,
                totalView, scoreView, getDefaultTypeface());
        wheelOfLuckBoard.startNewRound();

        return true;
    }

    /**
     * Hands the memory board its card container, optional vibrator, callbacks, resources, round
     * number and action bar, and always returns true.
     */
    protected boolean setupMemory(View rootView, androidx.appcompat.app.ActionBar actionBar) {
        memoryBoard = rootView.findViewById(R.id.board);
        memoryBoard.setup(cardContainer, (isVibrateOn ? vibrator : null), callbacks, getLocalizedResources(locale2),
                roundNumber, actionBar);

        return true;
    }

    /**
     * App type 9 sizes a square board under the toolbars, as tic-tac-toe does. Every other app
     * type takes the item at itemIndex from group 0 and keeps the layout size from the layout
     * file, though configure still gets boardSize.
     */
    protected boolean setupJigsaw(View rootView, androidx.appcompat.app.ActionBar actionBar) {
        if (GameSettings.getInstance().getAppType() != 9) {
            // This branch always reads group 0, whatever groupIndex holds.
            roundItems = rounds.get(0).getItems();
            if (roundItems == null) {
                return false;
            }
            currentItem = roundItems.get(itemIndex);

            jigsawBoard = rootView.findViewById(R.id.board);

            RelativeLayout.LayoutParams frameParams = (RelativeLayout.LayoutParams) jigsawBoard.getLayoutParams();
            if ((Build.VERSION.SDK_INT >= 11) && (Build.VERSION.SDK_INT <= 17)) {
                jigsawBoard.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
            ((View) jigsawBoard.getParent()).requestLayout();
        } else {
            // verify available space
            int offset = ToolbarViews.getInstance().computeContentOffset(boardSize, false);
            if (offset < ToolbarViews.getInstance().getDoubleToolbarHeight()) {
                boardSize -= (ToolbarViews.getInstance().getDoubleToolbarHeight() - offset);
                offsetX = (ToolbarViews.getInstance().getDoubleToolbarHeight() - offset) / 2;
            }
            fullBoardSize = boardSize;

            jigsawBoard = rootView.findViewById(R.id.board);
            RelativeLayout.LayoutParams frameParams = (RelativeLayout.LayoutParams) jigsawBoard.getLayoutParams();
            frameParams.leftMargin = offsetX;
            frameParams.width = boardSize;
            frameParams.height = boardSize;

            if ((Build.VERSION.SDK_INT >= 11) && (Build.VERSION.SDK_INT <= 17)) {
                jigsawBoard.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
            jigsawBoard.setLayoutParams(frameParams);
            ((View) jigsawBoard.getParent()).requestLayout();
        }

        // Both branches meet here; the game toolbar button and the word length go to the board
        // together with the possibly shrunk boardSize.
        jigsawBoard.configure(ToolbarViews.getInstance().getGameButton(),
                (isVibrateOn ? vibrator : null), callbacks, getLocalizedResources(locale2),
                roundNumber, actionBar, boardSize, wordLength);

        return true;
    }

    /**
     * Returns false for a null or empty rounds list or a null item list. Otherwise it passes the
     * board two solution text views with their scroll containers, the inherited adContainer,
     * boardRows and isTimerShown.
     */
    protected boolean setupSudoku(View rootView) {
        if (rounds == null || rounds.size() == 0) {
            return false;
        }
        roundItems = rounds.get(groupIndex).getItems();
        if (roundItems == null) {
            return false;
        }

        sudokuBoard = rootView.findViewById(R.id.board);
        if ((Build.VERSION.SDK_INT >= 11) && (Build.VERSION.SDK_INT <= 17)) {
            sudokuBoard.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        sudokuBoard.setup(
                ToolbarViews.getInstance().getGameButton(),
                (isVibrateOn ? vibrator : null), callbacks, getLocalizedResources(locale2),
                roundNumber, getActionBarCompat(), boardSize, boardRows, wordLength,
                (TextView) rootView.findViewById(R.id.solution),
                (TextView) rootView.findViewById(R.id.solution2),
                (HorizontalScrollView) rootView.findViewById(R.id.solution_scroll),
                (HorizontalScrollView) rootView.findViewById(R.id.solution2_scroll),
                adContainer, isTimerShown);

        return true;
    }

    /**
     * Builds a new RpsGame from the group's percent value, the shared random and the progress bar,
     * and starts it at once. The game receives the whole root view to find anything else it needs.
     */
    protected boolean setupRpsGame(View rootView) {
        if (rounds == null) {
            return false;
        }
        roundItems = rounds.get(groupIndex).getItems();
        if (roundItems == null) {
            return false;
        }

        timeProgress = rootView.findViewById(R.id.time_progress);
        rpsGame = new RpsGame(getActivity());
        rpsGame.setup(callbacks, (isVibrateOn ? vibrator : null), roundNumber,
                rounds.get(groupIndex).getPercent(), random, timeProgress, rootView);
        rpsGame.startGame();

        return true;
    }

    /**
     * Only checks that rounds is non-empty and the item list exists; the board gets just the
     * feedback settings and size, and no round index.
     */
    protected boolean setupAnagram(View rootView) {
        if (rounds != null && rounds.size() != 0) {
            roundItems = rounds.get(groupIndex).getItems();
            if (roundItems == null) {
                return false;
            }

            anagramBoard = rootView.findViewById(R.id.board);

            if ((Build.VERSION.SDK_INT >= 11) && (Build.VERSION.SDK_INT <= 17)) {
                anagramBoard.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
            anagramBoard.setFeedback((isVibrateOn ? vibrator : null), callbacks, boardSize);

            return true;
        }
        return false;
    }

    /**
     * Returns false for an empty rounds list or a null item list. Otherwise it forwards the
     * indices, which may have just been drawn at random, plus boardSize and isNewRound to the
     * traffic board.
     */
    protected boolean setupTraffic(View rootView) {
        // As with tic-tac-toe, a random round is drawn only when seed is non-zero.
        if (groupIndex == -1 && itemIndex == -1 && seed != 0) {
            isNewRound = true;
            maybeShowFeedbackPrompt();
        }
        if (rounds == null || rounds.size() == 0) {
            return false;
        }
        roundItems = rounds.get(groupIndex).getItems();
        if (roundItems == null) {
            return false;
        }

        trafficBoard = rootView.findViewById(R.id.board);
        if ((Build.VERSION.SDK_INT >= 11) && (Build.VERSION.SDK_INT <= 17)) {
            trafficBoard.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        trafficBoard.configure(cardContainer, (isVibrateOn ? vibrator : null), callbacks, roundNumber,
                groupIndex, itemIndex, boardSize, isNewRound);

        return true;
    }

    /**
     * Same checks as traffic. The last argument to the peg solitaire board is always false here.
     */
    protected boolean setupPegSolitaire(View rootView) {
        if (groupIndex == -1 && itemIndex == -1 && seed != 0) {
            isNewRound = true;
            maybeShowFeedbackPrompt();
        }
        if (rounds == null || rounds.size() == 0) {
            return false;
        }
        roundItems = rounds.get(groupIndex).getItems();
        if (roundItems == null) {
            return false;
        }

        pegSolitaireBoard = rootView.findViewById(R.id.board);
        if ((Build.VERSION.SDK_INT >= 11) && (Build.VERSION.SDK_INT <= 17)) {
            pegSolitaireBoard.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        pegSolitaireBoard.setup((isVibrateOn ? vibrator : null), callbacks, roundNumber,
                groupIndex, itemIndex, boardSize, false);

        return true;
    }

    /**
     * Same checks as traffic, forwarding the indices and boardSize to the queens board without a
     * card container.
     */
    protected boolean setupQueens(View rootView) {
        if (groupIndex == -1 && itemIndex == -1 && seed != 0) {
            isNewRound = true;
            maybeShowFeedbackPrompt();
        }
        if (rounds == null || rounds.size() == 0) {
            return false;
        }
        roundItems = rounds.get(groupIndex).getItems();
        if (roundItems == null) {
            return false;
        }

        queensBoard = rootView.findViewById(R.id.board);
        if ((Build.VERSION.SDK_INT >= 11) && (Build.VERSION.SDK_INT <= 17)) {
            queensBoard.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        queensBoard.setupBoard((isVibrateOn ? vibrator : null), callbacks, roundNumber,
                groupIndex, itemIndex, boardSize);

        return true;
    }

    /**
     * Prepares the word search board. For app types 6 and 10 the round comes from difficulty and
     * saved progress instead of the indices. It then checks rounds and the indices, wraps
     * itemIndex, sizes the board under the toolbars, and passes everything to the board. It
     * returns false when any check fails.
     */
    protected boolean setupWordSearch(View rootView) {
        if (groupIndex == -1 && itemIndex == -1) {
            isNewRound = true;
            maybeShowFeedbackPrompt();
        }

        // On a resumed game, groupIndex follows the difficulty of the old roundNumber (easy 0,
        // medium 1, hard 2) and itemIndex comes from the saved slot for that mode and group.
        // roundNumber is replaced afterwards in both cases, so this order matters.
        if (GameSettings.getInstance().getAppType() == 6 || GameSettings.getInstance().getAppType() == 10) {
            if (!isNewRound) {
                if (Difficulty.isEasy(roundNumber)) {
                    groupIndex = 0;
                } else if (Difficulty.isMedium(roundNumber)) {
                    groupIndex = 1;
                } else if (Difficulty.isHard(roundNumber)) {
                    groupIndex = 2;
                }
                itemIndex = Settings.getInstance().getProgressSlot(gameMode, groupIndex);
            }
            roundNumber = Difficulty.roundFor(gameMode);
        }

        // Unlike setupWords, this also requires groupIndex to fall inside rounds.
        if (rounds != null && rounds.size() != 0 && groupIndex < rounds.size()) {
            roundItems = rounds.get(groupIndex).getItems();
            if (roundItems == null) {
                return false;
            }
            // A saved slot past the end starts the group over: with 12 items, slot 12 becomes 0.
            if (itemIndex >= roundItems.size()) {
                itemIndex = 0;
            }

            // Catches a negative index, and also an empty item list, where the reset index 0 is
            // still not below size 0.
            if (itemIndex >= roundItems.size() || itemIndex < 0) {
                return false;
            }
            currentItem = roundItems.get(itemIndex);

            // verify available space
            int offset = ToolbarViews.getInstance().computeContentOffset(boardSize, false);
            if (offset < ToolbarViews.getInstance().getDoubleToolbarHeight()) {
                boardSize -= (ToolbarViews.getInstance().getDoubleToolbarHeight() - offset);
                offsetX = (ToolbarViews.getInstance().getDoubleToolbarHeight() - offset) / 2;
            }
            fullBoardSize = boardSize;

            wordSearchBoard = rootView.findViewById(R.id.board);
            RelativeLayout.LayoutParams frameParams = (RelativeLayout.LayoutParams) wordSearchBoard.getLayoutParams();
            frameParams.leftMargin = offsetX;
            frameParams.width = boardSize;
            frameParams.height = boardSize;

            if ((Build.VERSION.SDK_INT >= 11) && (Build.VERSION.SDK_INT <= 17)) {
                wordSearchBoard.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
            wordSearchBoard.setLayoutParams(frameParams);
            ((View) wordSearchBoard.getParent()).requestLayout();

            wordSearchBoard.setup(boardSize, (isVibrateOn ? vibrator : null), isTimerShown, gameMode,
                    roundNumber, groupIndex, itemIndex, callbacks, isNewRound,
                    getDefaultTypeface(), getLocalizedResources(locale2));
            return true;
        }

        return false;
    }

    /**
     * Same flow as word search, minus the app-type branch and the groupIndex bound check. It also
     * passes the action bar to the board.
     */
    protected boolean setupWords(View rootView) {
        if (groupIndex == -1 && itemIndex == -1) {
            isNewRound = true;
            maybeShowFeedbackPrompt();
        }
        if (rounds != null && rounds.size() != 0) {
            roundItems = rounds.get(groupIndex).getItems();
            if (roundItems == null) {
                return false;
            }
            if (itemIndex >= roundItems.size()) {
                itemIndex = 0;
            }

            if (itemIndex >= roundItems.size() || itemIndex < 0) {
                return false;
            }
            currentItem = roundItems.get(itemIndex);

            // verify available space
            int offset = ToolbarViews.getInstance().computeContentOffset(boardSize, false);
            if (offset < ToolbarViews.getInstance().getDoubleToolbarHeight()) {
                boardSize -= (ToolbarViews.getInstance().getDoubleToolbarHeight() - offset);
                offsetX = (ToolbarViews.getInstance().getDoubleToolbarHeight() - offset) / 2;
            }
            fullBoardSize = boardSize;

            wordsBoard = rootView.findViewById(R.id.board);
            RelativeLayout.LayoutParams frameParams = (RelativeLayout.LayoutParams) wordsBoard.getLayoutParams();
            frameParams.leftMargin = offsetX;
            frameParams.width = boardSize;
            frameParams.height = boardSize;

            if ((Build.VERSION.SDK_INT >= 11) && (Build.VERSION.SDK_INT <= 17)) {
                wordsBoard.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
            wordsBoard.setLayoutParams(frameParams);
            ((View) wordsBoard.getParent()).requestLayout();

            wordsBoard.configure(boardSize, (isVibrateOn ? vibrator : null), isTimerShown, gameMode,
                    roundNumber, groupIndex, itemIndex, callbacks, isNewRound,
                    getDefaultTypeface(), getLocalizedResources(locale2),
                    getActionBarCompat());
            return true;
        }

        return false;
    }

    /**
     * Same checks as traffic. flowBoard, set here, is the board that updateScore reads for game
     * types 27 and 28.
     */
    protected boolean setupFlow(View rootView) {
        if (groupIndex == -1 && itemIndex == -1 && seed != 0) {
            isNewRound = true;
            maybeShowFeedbackPrompt();
        }
        if (rounds == null || rounds.size() == 0) {
            return false;
        }
        roundItems = rounds.get(groupIndex).getItems();
        if (roundItems == null) {
            return false;
        }

        flowBoard = rootView.findViewById(R.id.board);
        if ((Build.VERSION.SDK_INT >= 11) && (Build.VERSION.SDK_INT <= 17)) {
            flowBoard.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        flowBoard.configure(cardContainer, (isVibrateOn ? vibrator : null), callbacks, roundNumber,
                groupIndex, itemIndex, boardSize, isNewRound);

        return true;
    }

    /**
     * Despite its name, this shows no prompt. It bumps a counter event for game types 2 and 27
     * when callbacks exist, then picks the next round into groupIndex, itemIndex and roundItems.
     * It needs a non-empty rounds list and a non-null random, since nextInt rejects a bound of
     * zero.
     */
    protected void maybeShowFeedbackPrompt() {
        if (callbacks != null) {
            switch (gameType) {
                case 2:
                    callbacks.incrementEvent(StringLookup.resolve(22), 1);
                    break;
                case 27:
                    callbacks.incrementEvent(StringLookup.resolve(1918), 1);
                    break;
            }
        }

        switch (gameType) {
            case 4:
                // For type 4, nextInt(3) yields 0, 1 or 2, and 2 is moved to 4, so only items 0, 1
                // and 4 are played. The chosen group must therefore hold at least five items.
                groupIndex = random.nextInt(rounds.size());
                roundItems = rounds.get(groupIndex).getItems();
                // only item indices 0, 1 and 4 are picked
                itemIndex = random.nextInt(3);
                if (itemIndex == 2) {
                    itemIndex = 4;
                }
                break;
            case 5:
                // Type 5 alternates roundNumber: 1 becomes 2, and any other value becomes 1. It
                // always plays group 0, item 0.
                roundNumber = (roundNumber == 1 ? 2 : 1);
                groupIndex = 0;
                roundItems = rounds.get(groupIndex).getItems();
                itemIndex = 0;
                break;
            default:
                // Every other type draws the group uniformly, then an item uniformly within that
                // group.
                groupIndex = random.nextInt(rounds.size());
                roundItems = rounds.get(groupIndex).getItems();
                itemIndex = random.nextInt(roundItems.size());
                break;
        }
        DebugLog.logMultiplayer("nextMultiplayer: " + gameMode + "," + roundNumber + "," + groupIndex + "," + itemIndex);
    }

    /**
     * Records the match result once. It tallies this round through updateScore, shows the totals
     * in a long toast, submits the points to the leaderboard for the game type, and logs the
     * counts to analytics. For example, 2 wins, 1 tie and 1 loss give 7 points over 4 rounds.
     */
    public void finishMultiplayer(boolean isPlayerGone) {
        DebugLog.logMultiplayer("finishMultiplayer: " + isPlayerGone);

        if (!isResultSaved) {
            // compute score
            updateScore(isPlayerGone, isForfeitAllowed);

            // results
            int points = (playerWins * 3) + playerTies;
            String results = String.format(resultFormat, points, playerWins, playerTies, playerLosses);
            ToastHelper.show(getActivity(), results, Toast.LENGTH_LONG, getDefaultTypeface());

            // update global score
            if (callbacks != null) {
                // Only game types 2, 4, 6, 10, 27 and 38 submit a score; any other type records
                // tallies and analytics only.
                switch (gameType) {
                    case 2:
                        callbacks.submitScore(StringLookup.resolve(15), points);
                        break;
                    case 4:
                        callbacks.submitScore(StringLookup.resolve(306), points);
                        break;
                    case 6:
                        callbacks.submitScore(StringLookup.resolve(509), points);
                        break;
                    case 27:
                        callbacks.submitScore(StringLookup.resolve(1911), points);
                        break;
                    case 10:
                        callbacks.submitScore(StringLookup.resolve(809), points);
                        break;
                    case 38:
                        callbacks.submitScore(StringLookup.resolve(2509), points);
                        break;
                }
            }

            // analytics
            Analytics.getInstance().trackTransaction("challenges", "results", "rounds",
                    (playerWins + playerTies + playerLosses));
            Analytics.getInstance().trackTransaction("challenges", "results", "points", points);
            Analytics.getInstance().trackTransaction("challenges", "results", "wins", playerWins);
            Analytics.getInstance().trackTransaction("challenges", "results", "ties", playerTies);
            Analytics.getInstance().trackTransaction("challenges", "results", "losses", playerLosses);

            // Set last, so a later call from exitToMenu or elsewhere neither counts the round
            // twice nor resubmits it.
            isResultSaved = true;
        }
    }

    /**
     * Reads both scores from the board that matches gameType; any other type leaves both at 0. The
     * isForfeitAllowed parameter hides the field of the same name. The checks run in order:
     * leaving is a loss, forfeit allowed or a higher score is a win, a lower score is a loss, and
     * an equal non-zero score is a tie.
     */
    protected void updateScore(boolean isPlayerGone, boolean isForfeitAllowed) {
        long playerScore = 0;
        long opponentScore = 0;

        switch (gameType) {
            case 4:
                playerScore = ticTacToeBoard.getPlayerScore();
                opponentScore = ticTacToeBoard.getOpponentScore();
                break;
            // Types 2, 6, 10 and 38 all read the word search board, so it must have been set up
            // for these types.
            case 2:
                playerScore = wordSearchBoard.getPlayerScore();
                opponentScore = wordSearchBoard.getOpponentScore();
                break;
            case 6:
            case 10:
            case 38:
                playerScore = wordSearchBoard.getPlayerScore();
                opponentScore = wordSearchBoard.getOpponentScore();
                break;
            case 27:
            case 28:
                playerScore = flowBoard.getPlayerScore();
                opponentScore = flowBoard.getOpponentScore();
                break;
        }

        // A 0-0 finish adds a tie only for tic-tac-toe (type 4). For other types it changes no
        // tally, so rounds played, counted as wins plus ties plus losses, can be lower than the
        // rounds actually held.
        if (isPlayerGone) {
            // player quit
            playerLosses++;
        } else if (isForfeitAllowed || playerScore > opponentScore) {
            // player won
            playerWins++;
        } else if (playerScore < opponentScore) {
            // player loss
            playerLosses++;
        } else if (playerScore == opponentScore && playerScore != 0 && opponentScore != 0) {
            // tie
            playerTies++;
        } else if (gameType == 4 && playerScore == opponentScore) {
            // tic tac toe symmetrical tie
            playerTies++;
        }

        DebugLog.logMultiplayer("### playerScore=" + playerScore + " opponentScore=" + opponentScore + " forfeit=" + isPlayerGone);
        DebugLog.logMultiplayer("### playerWins=" + playerWins + " playerLosses=" + playerLosses + " playerTies=" + playerTies);
    }

    /**
     * Writes the time as MM:SS. With minutes of 100 or more it shows 99:59, so 7 min 5 s gives
     * "07:05" and 12 min 34 s gives "12:34". Seconds are expected in 0 to 59.
     */
    protected void updateTimerDisplay(long minutes, long seconds) {
        // In timed mode with a toolbar, it clears the title and subtitle and shows no time. With
        // the toolbar timer off and a toolbar present, it changes nothing. With the toolbar timer
        // off and no toolbar, it goes on to the timer view.
        if (isTimed && ToolbarViews.getInstance().getToolbar() != null) {
            ToolbarViews.getInstance().getToolbar().setTitle("");
            ToolbarViews.getInstance().getToolbar().setSubtitle("");
            return;
        } else if (!GameSettings.getInstance().isToolbarTimerEnabled()) {
            if (ToolbarViews.getInstance().getToolbar() != null) {
                return;
            }
        } else {
            // With the toolbar timer on but subtitles disabled, the subtitle is cleared before the
            // title is drawn.
            if (!GameSettings.getInstance().isToolbarSubtitleEnabled()) {
                if (ToolbarViews.getInstance().getToolbar() != null) {
                    ToolbarViews.getInstance().getToolbar().setSubtitle(null);
                }
            }
        }

        if (minutes >= 100) {
            timeChars[0] = '9';
            timeChars[1] = '9';
            timeChars[2] = ':';
            timeChars[3] = '5';
            timeChars[4] = '9';
        } else {
            if (minutes <= 9) {
                timeChars[0] = '0';
                timeChars[1] = (char) ('0' + (minutes % 10));
            } else {
                timeChars[0] = (char) ('0' + (minutes / 10));
                timeChars[1] = (char) ('0' + (minutes % 10));
            }
            timeChars[2] = ':';

            if (seconds <= 9) {
                timeChars[3] = '0';
                timeChars[4] = (char) ('0' + (seconds % 10));
            } else {
                timeChars[3] = (char) ('0' + (seconds / 10));
                timeChars[4] = (char) ('0' + (seconds % 10));
            }
        }

        // A dedicated timer view takes priority. Otherwise the toolbar title shows the time only
        // while the timer setting is on, and is blanked when it is off.
        if (timerView != null) {
            timerView.setText(timeChars, 0, 5);
        } else {
            if (ToolbarViews.getInstance().getToolbar() != null) {
                if (Settings.getInstance().isTimer()) {
                    ToolbarViews.getInstance().getToolbar().setTitle(String.copyValueOf(timeChars, 0, 5));
                } else {
                    ToolbarViews.getInstance().getToolbar().setTitle("");
                }
            }
        }
    }

    /**
     * Records the result and leaves the game room, but only when callbacks exist. Then, if still
     * attached, it clears the back stack and replaces the fragment container with a main menu
     * whose multiplayer argument is false. Toolbar suppression is lifted even when the fragment is
     * already detached.
     */
    protected void exitToMenu(boolean isPlayerGone) {
        if (callbacks != null) {
            finishMultiplayer(isPlayerGone);
            callbacks.leaveGameRoom();
        }

        if (getActivity() != null) {
            androidx.fragment.app.FragmentManager fragmentManager = getFragmentManager();
            if (fragmentManager.getBackStackEntryCount() > 0) {
                // Popping inclusively from the first entry removes every back stack entry, so Back
                // from the menu does not return to the finished game.
                fragmentManager.popBackStack(fragmentManager.getBackStackEntryAt(0).getId(), androidx.fragment.app.FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }

            Fragment mainMenuFragment = new MainMenuFragment();
            Bundle args = new Bundle();
            args.putBoolean("multiplayer", false);
            mainMenuFragment.setArguments(args);

            androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_left,
                    R.anim.slide_in_right, R.anim.slide_out_right);
            transaction.replace(R.id.fragment, mainMenuFragment, "fragment");
            transaction.commit();
        }
        ToolbarViews.getInstance().setSuppressed(false);
    }

}
