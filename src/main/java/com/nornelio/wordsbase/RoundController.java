/*
 * Runs a ten-question multiple-choice arithmetic game on Android views. setup stores the widgets,
 * score view, callback and random generator; start resets the counters, attaches listeners and
 * calls advanceRound, which either builds the next question or, after the last one, shows the
 * result card and reports the best score. The nested Problem draws operands sized by difficulty,
 * forms an expression for the category and makes three decoy answers, and bindChoices places the
 * real answer on a randomly chosen button out of four. onChoice scores a pick from the misses and
 * the remaining time, which tick counts down. All methods share the controller's fields, so setup
 * must run before start, and start before any tick or choice.
 */
package com.nornelio.wordsbase;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Vibrator;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import com.nornelio.wordsbase.common.AppConfig;
import com.nornelio.wordsbase.common.BaseFragment;
import com.nornelio.wordsbase.grid.Board;
import com.nornelio.wordsbase.grid.Cell;
import com.nornelio.wordsbase.grid.StringLookup;
import com.nornelio.wordsbase.storage.Settings;
import com.nornelio.wordsbase.ui.Analytics;
import com.nornelio.wordsbase.ui.SetupFlag;
import com.nornelio.wordsbase.ui.ToolbarViews;
import com.nornelio.wordsbase.view.ScoreView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

/**
 * Runs a round-based arithmetic quiz: generates problems, handles the chosen answers,
 * scoring and leaderboard reporting.
 */
public class RoundController { 

    /**
     * Single source for every random draw: the answer's button in advanceRound and the operands,
     * operand order, decoy signs and shuffle in Problem. It stays null until setup supplies it.
     */
    private Random random = null;
    private final boolean active;
    /**
     * Level chosen in start. Values 1 to 3 pick the operand ranges, the decoy spreads and the
     * leaderboard group; any other value leaves Problem's operands at zero and matches no case in
     * the reporting switches.
     */
    private int difficulty = 0;
    /**
     * Operation type 0 to 7 chosen in start. Problem uses it to shape the expression, and
     * advanceRound uses it to pick the leaderboard and achievement id.
     */
    private int category;

    /**
     * One-based number of the question on screen. start sets it to 0 so the first advanceRound
     * raises it to 1; the advance that finds it equal to maxRounds ends the game instead of
     * showing another question.
     */
    private int roundNumber;
    private int maxRounds;
    private int roundCount;

    /**
     * The views and helpers from here down to reporter stay null until setup fills them. toolbar
     * and hintView come from the ToolbarViews singleton, not from setup's arguments.
     */
    private Toolbar toolbar;
    private TextView hintView;
    private CardView resultCard;
    private LinearLayout questionLayout;
    private Typeface typeface;
    private TextView questionView;
    private Button nextButton;
    private Button choiceButton1;
    private Button choiceButton2;
    private Button choiceButton3;
    private Button choiceButton4;
    private TextView scoreLabel;
    private ScoreView scoreView;
    private ProgressBar timerBar;
    /**
     * Callback for the leaderboard and achievement calls. It may be null, in which case the
     * end-of-game reporting is skipped.
     */
    private BaseFragment.ActivityCallbacks reporter;

    private int attempts, errorCount;
    private boolean freePlay;

    private Board roundInfo;
    /**
     * questionClue holds the expression as its definition and the right answer as its label.
     * option1 to option3 hold the three decoys and are flagged so that bindChoices can mark them.
     */
    private Clue questionClue, option1, option2, option3;
    /**
     * correctChoice is the 1-based button that holds the answer. wrongAttempts counts misses on
     * the current question, totalWrong counts them over the game, and perfectRounds counts
     * questions solved with no miss.
     */
    private int skipCount, correctChoice, timeLimit, wrongAttempts, initialTotal, totalWrong, perfectRounds;
    /**
     * Lower bound for getFinalScore, set through setBaseScore.
     */
    private long baseScore;

    private int hintCount;
    private int extraCount;
    private String lastAnswer;
    private String lastResult;
    private Cell cell;
    private boolean roundOver;
    private float maxScore;
    /**
     * Time left on the current question. advanceRound resets it to 250, tick lowers it by one and
     * never below 0, and onChoice turns it into a time penalty.
     */
    private int timeLeft;
    private int pauseCount;
    /**
     * Set when the right button is picked. While it is true, tick does not lower timeLeft.
     */
    boolean answeredCorrect;
    private boolean timerFrozen;
    private boolean ready;
    private int bonusCount;
    private boolean answerLocked;
    /**
     * Highest end-of-game score this controller has seen. The leaderboard receives this value, not
     * just the score of the game that ended.
     */
    private long bestScore;
    private Vibrator vibrator;
    private Resources resources;

    private boolean soundOn;

    /**
     * Puts every field at an empty default. The views, resources and generator stay null, so any
     * method that touches them needs setup first. roundNumber starts at 1 here, but start resets
     * it to 0.
     */
    public RoundController(Context context) {
        this.maxScore = 100.0F;
        this.bonusCount = 0;
        this.random = null;
        this.hintCount = 0;
        this.skipCount = 0;
        this.lastAnswer = "";
        this.lastResult = "";
        this.cell = null;
        this.difficulty = 0;
        this.extraCount = 0;
        this.baseScore = 0L;
        this.bestScore = 0L;
        this.timeLeft = 0;
        this.resources = null;
        this.pauseCount = 0;
        this.roundOver = false;
        this.ready = false;
        this.answeredCorrect = false;
        this.timerFrozen = false;
        this.answerLocked = false;
        this.soundOn = false;
        this.active = true;
        this.roundCount = 0;
        this.vibrator = null;
        this.toolbar = null;
        this.hintView = null;
        this.resultCard = null;
        this.questionLayout = null;
        this.typeface = null;
        this.questionView = null;
        this.nextButton = null;
        this.choiceButton1 = null;
        this.choiceButton2 = null;
        this.choiceButton3 = null;
        this.choiceButton4 = null;
        this.scoreLabel = null;
        this.scoreView = null;
        this.timerBar = null;
        this.reporter = null;
        this.attempts = 0;
        this.errorCount = 0;
        this.freePlay = false;
        this.roundInfo = null;
        this.questionClue = null;
        this.option1 = null;
        this.option2 = null;
        this.option3 = null;
        this.roundNumber = 1;
        this.maxRounds = 10;
        this.correctChoice = 0;
        this.timeLimit = 0;
        this.initialTotal = 0;
        this.wrongAttempts = 0;
        this.totalWrong = 0;
        this.perfectRounds = 0;
        this.category = 0;

        initState(context);
    }

    /**
     * Handles a pick of button 1 to 4. A right pick adds (4 - wrongAttempts) × 250 and then
     * timeLeft - 250. For example, one earlier miss with 190 ticks left adds 750 and then -60, a
     * net 690. A wrong pick only counts the miss and disables and recolors that button.
     */
    final void onChoice(int option) {
        if (this.correctChoice == option) {
            this.answeredCorrect = true;
            // Base points fall by 250 per miss: 1000, 750, 500 and 250 for zero to three misses.
            // Each wrong button is disabled after use, and a disabled button takes no clicks, so
            // at most three misses can come before the right pick.
            addPoints((4 - this.wrongAttempts) * 250);
            // The time term is never positive because timeLeft stays between 0 and 250. An instant
            // answer adds 0, and an answer after the clock hit zero subtracts 250.
            addPoints(this.timeLeft - 250);
            markCorrectChoice(option);

            // Only a first-try answer counts toward the ten-for-ten achievement checked when the
            // game ends.
            if (this.wrongAttempts == 0) {
                ++this.perfectRounds;
                BaseFragment.ActivityCallbacks callback = this.reporter;

            }

            // After a right pick, every button is disabled so the question cannot be scored again.
            // bindChoices enables them once more for the next question.
            this.nextButton.setEnabled(false);
            this.choiceButton1.setEnabled(false);
            this.choiceButton2.setEnabled(false);
            this.choiceButton3.setEnabled(false);
            this.choiceButton4.setEnabled(false);
        } else {
            // Both counters go up: the per-question count lowers this question's points, and the
            // game total is kept across questions.
            ++this.wrongAttempts;
            ++this.totalWrong;
            markWrongChoice(option);
        }

    }

    /**
     * Ends the game or sets up the next question. The game ends when the question just played is
     * the last one, that is when roundNumber equals maxRounds. Otherwise it draws the answer's
     * position, resets the per-question state, builds a new Problem and binds it to the buttons.
     */
    final void advanceRound() {
        if (this.roundNumber == this.maxRounds) {
            // roundOver stops tick from writing the round counter over the end-of-game subtitle.
            this.roundOver = true;
            this.questionView.setVisibility(View.GONE);
            this.nextButton.setVisibility(View.GONE);
            this.choiceButton1.setVisibility(View.GONE);
            this.choiceButton2.setVisibility(View.GONE);
            this.choiceButton3.setVisibility(View.GONE);
            this.choiceButton4.setVisibility(View.GONE);
            this.scoreLabel.setVisibility(View.GONE);
            this.scoreView.setVisibility(View.GONE);
            this.timerBar.setVisibility(View.GONE);

            // With the timer setting on, the subtitle shows the final score from the score view
            // followed by a localized label. With it off, the subtitle is cleared and no score is
            // shown.
            if (Settings.getInstance().isTimer()) {
                this.toolbar.setSubtitle(this.scoreView.getValue() + " " + resources.getText(StringIds.dg_score_value));
            } else {
                this.toolbar.setSubtitle("");
            }

            // bestScore keeps the maximum over games: a best of 8200 stays when this game ends at
            // 7600, and a game ending at 9000 replaces it.
            long finalScore = this.scoreView.getValue();
            if (this.bestScore < finalScore) {
                this.bestScore = finalScore;
            }

            this.resultCard.setVisibility(View.VISIBLE);
            this.questionLayout.setVisibility(View.GONE);

            // Reporting needs a callback. Without one, the game still ends and the flag further
            // down is still set.
            if (this.reporter != null) {
                // Difficulty 1 to 3 and category 0 to 7 select one of 24 entries. Each entry sends
                // an analytics timing whose code is difficulty × 100 + category + 1 and submits
                // bestScore under the id looked up for that pair. For example, difficulty 2 with
                // category 4 sends code 205.
                switch (this.difficulty) {
                    case 1:
                        switch (this.category) {
                            case 0:
                                Analytics.getInstance().trackTiming("MA_LEADERBOARD_EASY1", 101L, this.bestScore);
                                this.reporter.loadPlayerScore(StringLookup.get(1631), this.bestScore);
                                break;
                            case 1:
                                Analytics.getInstance().trackTiming("MA_LEADERBOARD_EASY2", 102L, this.bestScore);
                                this.reporter.loadPlayerScore(StringLookup.get(1632), this.bestScore);
                                break;
                            case 2:
                                Analytics.getInstance().trackTiming("MA_LEADERBOARD_EASY3", 103L, this.bestScore);
                                this.reporter.loadPlayerScore(StringLookup.get(1633), this.bestScore);
                                break;
                            case 3:
                                Analytics.getInstance().trackTiming("MA_LEADERBOARD_EASY4", 104L, this.bestScore);
                                this.reporter.loadPlayerScore(StringLookup.get(1634), this.bestScore);
                                break;
                            case 4:
                                Analytics.getInstance().trackTiming("MA_LEADERBOARD_EASY5", 105L, this.bestScore);
                                this.reporter.loadPlayerScore(StringLookup.get(1635), this.bestScore);
                                break;
                            case 5:
                                Analytics.getInstance().trackTiming("MA_LEADERBOARD_EASY6", 106L, this.bestScore);
                                this.reporter.loadPlayerScore(StringLookup.get(1636), this.bestScore);
                                break;
                            case 6:
                                Analytics.getInstance().trackTiming("MA_LEADERBOARD_EASY7", 107L, this.bestScore);
                                this.reporter.loadPlayerScore(StringLookup.get(1637), this.bestScore);
                                break;
                            case 7:
                                Analytics.getInstance().trackTiming("MA_LEADERBOARD_EASY8", 108L, this.bestScore);
                                this.reporter.loadPlayerScore(StringLookup.get(1638), this.bestScore);
                                break;
                        }
                        break;
                    case 2:
                        switch (this.category) {
                            case 0:
                                Analytics.getInstance().trackTiming("MA_LEADERBOARD_MEDIUM1", 201L, this.bestScore);
                                this.reporter.loadPlayerScore(StringLookup.get(1639), this.bestScore);
                                break;
                            case 1:
                                Analytics.getInstance().trackTiming("MA_LEADERBOARD_MEDIUM2", 202L, this.bestScore);
                                this.reporter.loadPlayerScore(StringLookup.get(1640), this.bestScore);
                                break;
                            case 2:
                                Analytics.getInstance().trackTiming("MA_LEADERBOARD_MEDIUM3", 203L, this.bestScore);
                                this.reporter.loadPlayerScore(StringLookup.get(1641), this.bestScore);
                                break;
                            case 3:
                                Analytics.getInstance().trackTiming("MA_LEADERBOARD_MEDIUM4", 204L, this.bestScore);
                                this.reporter.loadPlayerScore(StringLookup.get(1642), this.bestScore);
                                break;
                            case 4:
                                Analytics.getInstance().trackTiming("MA_LEADERBOARD_MEDIUM5", 205L, this.bestScore);
                                this.reporter.loadPlayerScore(StringLookup.get(1643), this.bestScore);
                                break;
                            case 5:
                                Analytics.getInstance().trackTiming("MA_LEADERBOARD_MEDIUM6", 206L, this.bestScore);
                                this.reporter.loadPlayerScore(StringLookup.get(1644), this.bestScore);
                                break;
                            case 6:
                                Analytics.getInstance().trackTiming("MA_LEADERBOARD_MEDIUM7", 207L, this.bestScore);
                                this.reporter.loadPlayerScore(StringLookup.get(1645), this.bestScore);
                                break;
                            case 7:
                                Analytics.getInstance().trackTiming("MA_LEADERBOARD_MEDIUM8", 208L, this.bestScore);
                                this.reporter.loadPlayerScore(StringLookup.get(1646), this.bestScore);
                                break;
                        }
                        break;
                    case 3:
                        switch (this.category) {
                            case 0:
                                Analytics.getInstance().trackTiming("MA_LEADERBOARD_HARD1", 301L, this.bestScore);
                                this.reporter.loadPlayerScore(StringLookup.get(1647), this.bestScore);
                                break;
                            case 1:
                                Analytics.getInstance().trackTiming("MA_LEADERBOARD_HARD2", 302L, this.bestScore);
                                this.reporter.loadPlayerScore(StringLookup.get(1648), this.bestScore);
                                break;
                            case 2:
                                Analytics.getInstance().trackTiming("MA_LEADERBOARD_HARD3", 303L, this.bestScore);
                                this.reporter.loadPlayerScore(StringLookup.get(1649), this.bestScore);
                                break;
                            case 3:
                                Analytics.getInstance().trackTiming("MA_LEADERBOARD_HARD4", 304L, this.bestScore);
                                this.reporter.loadPlayerScore(StringLookup.get(1650), this.bestScore);
                                break;
                            case 4:
                                Analytics.getInstance().trackTiming("MA_LEADERBOARD_HARD5", 305L, this.bestScore);
                                this.reporter.loadPlayerScore(StringLookup.get(1651), this.bestScore);
                                break;
                            case 5:
                                Analytics.getInstance().trackTiming("MA_LEADERBOARD_HARD6", 306L, this.bestScore);
                                this.reporter.loadPlayerScore(StringLookup.get(1652), this.bestScore);
                                break;
                            case 6:
                                Analytics.getInstance().trackTiming("MA_LEADERBOARD_HARD7", 307L, this.bestScore);
                                this.reporter.loadPlayerScore(StringLookup.get(1653), this.bestScore);
                                break;
                            case 7:
                                Analytics.getInstance().trackTiming("MA_LEADERBOARD_HARD8", 308L, this.bestScore);
                                this.reporter.loadPlayerScore(StringLookup.get(1654), this.bestScore);
                                break;
                        }
                        break;
                }

                // The achievement requires all ten questions solved on the first try. It uses the
                // same difficulty and category grid as the leaderboard, with one looked-up id per
                // pair.
                if (this.perfectRounds == 10) {
                    switch (this.difficulty) {
                        case 1:
                            switch (this.category) {
                                case 0:
                                    this.reporter.unlockAchievement(StringLookup.get(1601));
                                    break;
                                case 1:
                                    this.reporter.unlockAchievement(StringLookup.get(1602));
                                    break;
                                case 2:
                                    this.reporter.unlockAchievement(StringLookup.get(1603));
                                    break;
                                case 3:
                                    this.reporter.unlockAchievement(StringLookup.get(1604));
                                    break;
                                case 4:
                                    this.reporter.unlockAchievement(StringLookup.get(1605));
                                    break;
                                case 5:
                                    this.reporter.unlockAchievement(StringLookup.get(1606));
                                    break;
                                case 6:
                                    this.reporter.unlockAchievement(StringLookup.get(1607));
                                    break;
                                case 7:
                                    this.reporter.unlockAchievement(StringLookup.get(1608));
                                    break;
                            }
                            break;
                        case 2:
                            switch (this.category) {
                                case 0:
                                    this.reporter.unlockAchievement(StringLookup.get(1609));
                                    break;
                                case 1:
                                    this.reporter.unlockAchievement(StringLookup.get(1610));
                                    break;
                                case 2:
                                    this.reporter.unlockAchievement(StringLookup.get(1611));
                                    break;
                                case 3:
                                    this.reporter.unlockAchievement(StringLookup.get(1612));
                                    break;
                                case 4:
                                    this.reporter.unlockAchievement(StringLookup.get(1613));
                                    break;
                                case 5:
                                    this.reporter.unlockAchievement(StringLookup.get(1614));
                                    break;
                                case 6:
                                    this.reporter.unlockAchievement(StringLookup.get(1615));
                                    break;
                                case 7:
                                    this.reporter.unlockAchievement(StringLookup.get(1616));
                                    break;
                            }
                            break;
                        case 3:
                            switch (this.category) {
                                case 0:
                                    this.reporter.unlockAchievement(StringLookup.get(1617));
                                    break;
                                case 1:
                                    this.reporter.unlockAchievement(StringLookup.get(1618));
                                    break;
                                case 2:
                                    this.reporter.unlockAchievement(StringLookup.get(1619));
                                    break;
                                case 3:
                                    this.reporter.unlockAchievement(StringLookup.get(1620));
                                    break;
                                case 4:
                                    this.reporter.unlockAchievement(StringLookup.get(1621));
                                    break;
                                case 5:
                                    this.reporter.unlockAchievement(StringLookup.get(1622));
                                    break;
                                case 6:
                                    this.reporter.unlockAchievement(StringLookup.get(1623));
                                    break;
                                case 7:
                                    this.reporter.unlockAchievement(StringLookup.get(1624));
                                    break;
                            }
                    }
                }
            }

            // Runs at the end of every game, whether or not a callback was set.
            SetupFlag.getInstance().setFlag();
        } else {
            // nextInt(4) yields 0 to 3, shifted to a button number from 1 to 4 for the real
            // answer. It is drawn before Problem makes its own draws from the same generator.
            this.correctChoice = this.random.nextInt(4) + 1;
            this.timeLimit = 1000;
            this.wrongAttempts = 0;
            // 250 matches the timer bar maximum set in start, so each question begins with a full
            // bar.
            this.timeLeft = 250;
            this.timerFrozen = false;
            this.answerLocked = false;
            ++this.roundNumber;
            // The next button stays hidden while a question is open.
            this.nextButton.setVisibility(View.GONE);
            // Problem reads the controller's difficulty, category and generator, so it has to be
            // built after start has set them.
            Problem problem = new Problem(this.roundInfo.getData());

            // The question clue carries the expression and the right answer. The decoy clues carry
            // no definition and are flagged so that bindChoices can append the decoy mark.
            this.questionClue = new Clue(problem.getExpression(), problem.getAnswer(), false);
            this.option1 = new Clue("", problem.getChoices().get(0), true);
            this.option2 = new Clue("", problem.getChoices().get(1), true);
            this.option3 = new Clue("", problem.getChoices().get(2), true);

            bindChoices();
        }
    }

    /**
     * Disables the wrongly picked button and paints it in the action color. An option outside 1 to
     * 4 changes nothing.
     */
    private void markWrongChoice(int option) {
        switch (option) {
            case 1:
                this.choiceButton1.setEnabled(false);
                this.choiceButton1.setBackgroundColor(this.resources
                        .getColor(ColorRes.theme_game_action));
                this.choiceButton1.setTextColor(this.resources.getColor(ColorRes.white));
                break;
            case 2:
                this.choiceButton2.setEnabled(false);
                this.choiceButton2.setBackgroundColor(this.resources
                        .getColor(ColorRes.theme_game_action));
                this.choiceButton2.setTextColor(this.resources.getColor(ColorRes.white));
                break;
            case 3:
                this.choiceButton3.setEnabled(false);
                this.choiceButton3.setBackgroundColor(this.resources
                        .getColor(ColorRes.theme_game_action));
                this.choiceButton3.setTextColor(this.resources.getColor(ColorRes.white));
                break;
            case 4:
                this.choiceButton4.setEnabled(false);
                this.choiceButton4.setBackgroundColor(this.resources
                        .getColor(ColorRes.theme_game_action));
                this.choiceButton4.setTextColor(this.resources.getColor(ColorRes.white));
        }
    }

    /**
     * Returns the largest of three values: the score view's value after a forced refresh,
     * bestScore and baseScore. For example, 3200, 4100 and 0 give 4100.
     */
    public long getFinalScore() {
        this.scoreView.refresh(true);
        long total = this.scoreView.getValue();
        long best = this.bestScore;
        if (best > total) {
            total = best;
        }

        if (this.baseScore > total) {
            total = this.baseScore;
        }

        BaseFragment.ActivityCallbacks callback = this.reporter;

        return total;
    }

    /**
     * Stores the views, callback, resources and generator for later use, and takes the toolbar and
     * message text from the ToolbarViews singleton. start, tick, onChoice and advanceRound all
     * read these fields, so this has to run before start.
     */
    public void setup(CardView resultCard, LinearLayout questionLayout, BaseFragment.ActivityCallbacks reporter, boolean freePlay, Typeface typeface,
                      int roundCount, Resources resources, TextView questionView, Button nextButton, Button choiceBtn1,
                      Button choiceBtn2, Button choiceBtn3, Button choiceBtn4, int extraCount, TextView scoreLabel, ScoreView scoreView, ProgressBar timerBar, Random rng) {
        this.toolbar = ToolbarViews.getInstance().getToolbar();
        this.hintView = ToolbarViews.getInstance().getGameMessageText();
        this.resultCard = resultCard;
        this.questionLayout = questionLayout;
        this.reporter = reporter;
        this.freePlay = freePlay;
        this.typeface = typeface;
        this.roundCount = roundCount;
        this.resources = resources;
        this.questionView = questionView;
        this.nextButton = nextButton;
        this.choiceButton1 = choiceBtn1;
        this.choiceButton2 = choiceBtn2;
        this.choiceButton3 = choiceBtn3;
        this.choiceButton4 = choiceBtn4;
        this.extraCount = extraCount;
        this.scoreLabel = scoreLabel;
        this.scoreView = scoreView;
        this.timerBar = timerBar;
        this.random = rng;
    }

    /**
     * Passes the change to the score view with a last argument of 1 for a gain, and 2 for zero or
     * a loss. It then refreshes the view without the flag that getFinalScore passes.
     */
    public void addPoints(int delta) {
        this.scoreView.addScore(delta, 1, 0, delta > 0 ? 1 : 2);
        this.scoreView.refresh(false);
    }

    /**
     * Shows the question and fills the four buttons: the real answer goes on button correctChoice
     * and the decoys fill the rest in a fixed pattern for each position. All buttons are first
     * enabled and reset to the primary color, which undoes the marks from the previous question.
     */
    private void bindChoices() {
        this.questionView.setText(this.questionClue.getDefinition());

        // When enabled, the correct answer is marked with "*" and the wrong ones with "#"
        String leftAnswerDelim = "";
        String rightAnswerDelim = "";
        if (AppConfig.markAnswers) {
            leftAnswerDelim = "*";
            rightAnswerDelim = "#";
        }

        this.nextButton.setEnabled(true);
        this.choiceButton1.setEnabled(true);
        this.choiceButton2.setEnabled(true);
        this.choiceButton3.setEnabled(true);
        this.choiceButton4.setEnabled(true);

        // These colors replace the action and accent colors that markWrongChoice and
        // markCorrectChoice applied during the previous question.
        this.choiceButton1.setBackgroundColor(this.resources.getColor(ColorRes.theme_primary));
        this.choiceButton2.setBackgroundColor(this.resources.getColor(ColorRes.theme_primary));
        this.choiceButton3.setBackgroundColor(this.resources.getColor(ColorRes.theme_primary));
        this.choiceButton4.setBackgroundColor(this.resources.getColor(ColorRes.theme_primary));

        this.choiceButton1.setTextColor(this.resources.getColor(ColorRes.white));
        this.choiceButton2.setTextColor(this.resources.getColor(ColorRes.white));
        this.choiceButton3.setTextColor(this.resources.getColor(ColorRes.white));
        this.choiceButton4.setTextColor(this.resources.getColor(ColorRes.white));

        // Example: with correctChoice 3, button 3 gets the answer, button 2 gets option1, button 1
        // gets option2 and button 4 gets option3. When marking is on, each decoy ends in the
        // right-hand mark because all three decoys are flagged.
        switch (this.correctChoice) {
            case 1:
                this.choiceButton1.setText(this.questionClue.getLabel() + leftAnswerDelim);
                this.choiceButton2.setText(this.option1.getLabel() + (this.option1.isFlagged() ? rightAnswerDelim : ""));
                this.choiceButton3.setText(this.option2.getLabel() + (this.option2.isFlagged() ? rightAnswerDelim : ""));
                this.choiceButton4.setText(this.option3.getLabel() + (this.option3.isFlagged() ? rightAnswerDelim : ""));
                break;
            case 2:
                this.choiceButton2.setText(this.questionClue.getLabel() + leftAnswerDelim);
                this.choiceButton1.setText(this.option1.getLabel() + (this.option1.isFlagged() ? rightAnswerDelim : ""));
                this.choiceButton3.setText(this.option2.getLabel() + (this.option2.isFlagged() ? rightAnswerDelim : ""));
                this.choiceButton4.setText(this.option3.getLabel() + (this.option3.isFlagged() ? rightAnswerDelim : ""));
                break;
            case 3:
                this.choiceButton3.setText(this.questionClue.getLabel() + leftAnswerDelim);
                this.choiceButton2.setText(this.option1.getLabel() + (this.option1.isFlagged() ? rightAnswerDelim : ""));
                this.choiceButton1.setText(this.option2.getLabel() + (this.option2.isFlagged() ? rightAnswerDelim : ""));
                this.choiceButton4.setText(this.option3.getLabel() + (this.option3.isFlagged() ? rightAnswerDelim : ""));
                break;
            case 4:
                this.choiceButton4.setText(this.questionClue.getLabel() + leftAnswerDelim);
                this.choiceButton2.setText(this.option1.getLabel() + (this.option1.isFlagged() ? rightAnswerDelim : ""));
                this.choiceButton3.setText(this.option2.getLabel() + (this.option2.isFlagged() ? rightAnswerDelim : ""));
                this.choiceButton1.setText(this.option3.getLabel() + (this.option3.isFlagged() ? rightAnswerDelim : ""));
        }
    }

    public int getTimeLeft() {
        return this.timeLeft;
    }

    /**
     * Called only from the constructor, and it only clears roundOver.
     */
    private void initState(Context context) {
        this.roundOver = false;
    }

    /**
     * Stored as a long and used only as the floor in getFinalScore.
     */
    public void setBaseScore(int base) {
        this.baseScore = base;
    }

    /**
     * Begins a game on the given board. It resets the counters, sets ten questions, zeroes the
     * score view, attaches a score listener and one click listener per button, each bound to this
     * controller, shows the question area, and then calls advanceRound for the first question.
     */
    public void start(Board roundInfo, int mode, int category) {
        this.roundInfo = roundInfo;
        this.difficulty = mode;
        this.category = category;
        // Zero so that the first advanceRound raises it to 1 and shows question 1 of 10.
        this.roundNumber = 0;
        this.timeLimit = 0;
        this.initialTotal = 0;
        this.wrongAttempts = 0;
        this.totalWrong = 0;
        this.perfectRounds = 0;
        this.maxRounds = 10;
        this.scoreView.setTotal(this.initialTotal);
        this.scoreView.setOnScoreUpdatedListener(new RoundScoreListener(this));
        this.choiceButton1.setOnClickListener(new Choice1ClickListener(this));
        this.choiceButton2.setOnClickListener(new Choice2ClickListener(this));
        this.choiceButton3.setOnClickListener(new Choice3ClickListener(this));
        this.choiceButton4.setOnClickListener(new Choice4ClickListener(this));
        this.questionLayout.setVisibility(View.VISIBLE);
        this.questionView.setVisibility(View.VISIBLE);
        this.nextButton.setVisibility(View.GONE);
        this.choiceButton1.setVisibility(View.VISIBLE);
        this.choiceButton2.setVisibility(View.VISIBLE);
        this.choiceButton3.setVisibility(View.VISIBLE);
        this.choiceButton4.setVisibility(View.VISIBLE);
        this.hintView.setVisibility(View.GONE);
        this.resultCard.setVisibility(View.GONE);
        this.roundOver = false;

        // The dimension is read in pixels, so the text size has to be set with the pixel unit to
        // avoid being scaled twice.
        int defSize = this.resources.getDimensionPixelSize(DimenRes.guess_definition);
        this.questionView.setTextSize(TypedValue.COMPLEX_UNIT_PX, defSize);
        this.toolbar.setTitle(this.roundInfo.getTitle());

        // Without the timer setting, the bar is made INVISIBLE and keeps its layout space, while
        // the score label and score view are GONE and free theirs.
        if (Settings.getInstance().isTimer()) {
            this.timerBar.setVisibility(View.VISIBLE);
            this.scoreLabel.setVisibility(View.VISIBLE);
            this.scoreView.setVisibility(View.VISIBLE);
        } else {
            this.timerBar.setVisibility(View.INVISIBLE);
            this.scoreLabel.setVisibility(View.GONE);
            this.scoreView.setVisibility(View.GONE);
        }

        // Full bar of 250 steps, the same as the time each question starts with in advanceRound.
        this.timerBar.setMax(250);
        this.timerBar.setProgress(250);
        advanceRound();
    }

    public void setTimerFrozen(boolean frozen) {
        this.timerFrozen = frozen;
    }

    /**
     * Counts the current question's time down by one. The step is undone while the question is
     * answered, the score view is enabled, the message text is visible or the timer is frozen, and
     * the value never goes below 0. Until the game ends, it also rewrites the toolbar title and
     * the round counter.
     */
    public void tick() {
        this.timeLeft -= 1;
        if (this.answeredCorrect || this.scoreView.isEnabled() || this.hintView.getVisibility() == View.VISIBLE || this.timerFrozen) {
            this.timeLeft += 1;
        }

        // The clamp keeps the time term in onChoice no worse than -250.
        if (this.timeLeft < 0) {
            this.timeLeft = 0;
        }

        if (!this.roundOver) {
            this.toolbar.setTitle(this.roundInfo.getTitle());
            // Fills the localized format with the current question number and the total, such as 3
            // and 10.
            this.toolbar.setSubtitle(String.format(this.resources.getText(StringIds.dg_round_of) + "", roundNumber, maxRounds));
        }
    }

    /**
     * Disables the rightly picked button and paints it in the accent color, so it stands apart
     * from the wrong picks' action color. An option outside 1 to 4 changes nothing.
     */
    private void markCorrectChoice(int option) {
        switch (option) {
            case 1:
                this.choiceButton1.setEnabled(false);
                this.choiceButton1.setBackgroundColor(this.resources.getColor(ColorRes.theme_accent));
                this.choiceButton1.setTextColor(this.resources.getColor(ColorRes.white));
                break;
            case 2:
                this.choiceButton2.setEnabled(false);
                this.choiceButton2.setBackgroundColor(this.resources.getColor(ColorRes.theme_accent));
                this.choiceButton2.setTextColor(this.resources.getColor(ColorRes.white));
                break;
            case 3:
                this.choiceButton3.setEnabled(false);
                this.choiceButton3.setBackgroundColor(this.resources.getColor(ColorRes.theme_accent));
                this.choiceButton3.setTextColor(this.resources.getColor(ColorRes.white));
                break;
            case 4:
                this.choiceButton4.setEnabled(false);
                this.choiceButton4.setBackgroundColor(this.resources
                        .getColor(ColorRes.theme_accent));
                this.choiceButton4.setTextColor(this.resources.getColor(ColorRes.white));
        }
    }

    /**
     * Text for one answer slot. definition is shown as the question, label as the button text, and
     * flagged marks a decoy.
     */
    public class Clue {
        private String definition;
        private String label;
        private boolean flagged;

        /**
         * The defaults are overwritten at once by the arguments, so a null argument stays null.
         */
        public Clue(String definition, String label, boolean flagged) {
            this.definition = "";
            this.label = "";
            this.flagged = false;
            this.definition = definition;
            this.label = label;
            this.flagged = flagged;
        }

        public String getDefinition() {
            return this.definition;
        }

        public String getLabel() {
            return this.label;
        }

        public boolean isFlagged() {
            return this.flagged;
        }
    }

    /**
     * Builds one arithmetic question and three wrong answers from the controller's difficulty,
     * category and shared generator. The right answer is kept apart from choices, which holds only
     * the decoys in shuffled order.
     */
    private class Problem {
        private String expression;
        int answer;
        int decoyA;
        int decoyB;
        int decoyC;
        ArrayList<String> choices;

        public Problem(String seed) {
            this.expression = "";
            this.answer = 0;
            this.decoyA = 0;
            this.decoyB = 0;
            this.decoyC = 0;
            this.choices = new ArrayList<>();
            seed.split("##");
            int base = 0;
            int multiplier = 0;
            int offset = 0;
            // Operand ranges by difficulty: level 1 gives base 2-9, multiplier 1-9 and offset 0-9;
            // level 2 gives 20-99, 10-99 and 0-99; level 3 gives 200-999, 100-499 and 0-249. Any
            // other level leaves all three at 0.
            switch (RoundController.this.difficulty) {
                case 1:
                    base = RoundController.this.random.nextInt(8) + 2;
                    multiplier = RoundController.this.random.nextInt(9) + 1;
                    offset = 0 + RoundController.this.random.nextInt(10);
                    break;
                case 2:
                    base = RoundController.this.random.nextInt(80) + 20;
                    multiplier = RoundController.this.random.nextInt(90) + 10;
                    offset = 0 + RoundController.this.random.nextInt(100);
                    break;
                case 3:
                    base = (RoundController.this.random.nextInt(800) + 200);
                    multiplier = (RoundController.this.random.nextInt(400) + 100);
                    offset = 0 + RoundController.this.random.nextInt(250);
            }
            // Category cases 2, 3, 6 and 7 redraw the multiplier, and case 7 also redraws the
            // offset, with their own ranges so that products stay small at the higher levels.
            switch (RoundController.this.category) {
                case 0:
                    this.expression = (base + " + " + multiplier);
                    this.answer = (base + multiplier);
                    break;
                case 1:
                    // The operand order is random, so the answer may be negative: base 5 with
                    // multiplier 12 can give 12 - 5 = 7 or 5 - 12 = -7.
                    if (RoundController.this.random.nextInt(2) == 1) {
                        this.expression = (base + " - " + multiplier);
                        this.answer = (base - multiplier);
                    } else {
                        this.expression = (multiplier + " - " + base);
                        this.answer = (multiplier - base);
                    }
                    break;
                case 2:
                    // Above level 1, products use a smaller multiplier: 5 to 14 at level 2 and 9
                    // to 18 at level 3. Level 1 keeps its 1 to 9.
                    switch (RoundController.this.difficulty) {
                        case 2:
                            multiplier = RoundController.this.random.nextInt(10) + 5;
                            break;
                        case 3:
                            multiplier = RoundController.this.random.nextInt(10) + 9;
                            break;
                    }
                    if (RoundController.this.random.nextInt(2) == 1) {
                        this.expression = (base + " × " + multiplier);
                    } else {
                        this.expression = (multiplier + " × " + base);
                    }
                    this.answer = (base * multiplier);
                    break;
                case 3:
                    switch (RoundController.this.difficulty) {
                        case 2:
                            multiplier = RoundController.this.random.nextInt(10) + 5;
                            break;
                        case 3:
                            multiplier = RoundController.this.random.nextInt(10) + 9;
                            break;
                    }
                    // The dividend is built as base × multiplier, so the division is always exact.
                    // Base 7 with multiplier 3 gives 21 ÷ 3, answer 7.
                    this.expression = ((base * multiplier) + " ÷ " + multiplier);
                    this.answer = base;
                    break;
                case 4:
                    this.expression = (base + " + " + multiplier + " + " + offset);
                    this.answer = (base + multiplier + offset);
                    break;
                case 5:
                    // At level 3 the terms may be reordered. Both forms equal base + multiplier -
                    // offset, for example 40 + 25 - 10 and 40 - 10 + 25 are both 55.
                    if (RoundController.this.difficulty == 3) {
                        if (RoundController.this.random.nextInt(2) == 1) {
                            this.expression = (base + " + " + multiplier + " - " + (offset < 0 ? ("(" + offset + ")") : Integer.valueOf(offset)));
                        } else {
                            this.expression = (base + " - " + (offset < 0 ? ("(" + offset + ")") : Integer.valueOf(offset)) + " + " + multiplier);
                        }
                    } else {
                        this.expression = (base + " + " + multiplier + " - " + (offset < 0 ? ("(" + offset + ")") : Integer.valueOf(offset)));
                    }
                    this.answer = (base + multiplier - offset);
                    break;
                case 6:
                    // The multiplier is redrawn as 0 to 9 at level 2 and 5 to 14 at level 3. Level
                    // 1 keeps its 1 to 9.
                    switch (RoundController.this.difficulty) {
                        case 2:
                            multiplier = RoundController.this.random.nextInt(10);
                            break;
                        case 3:
                            multiplier = RoundController.this.random.nextInt(10) + 5;
                            break;
                    }
                    // Every layout gives the same value under usual precedence, with the product
                    // taken first: 6 + 4 × 5 and 5 × 4 + 6 are both 26, which matches the answer.
                    if (RoundController.this.difficulty == 3) {
                        if (RoundController.this.random.nextInt(2) == 1) {
                            if (RoundController.this.random.nextInt(2) == 1) {
                                this.expression = (base + " × " + multiplier + " + " + offset);
                            } else {
                                this.expression = (offset + " + " + base + " × " + multiplier);
                            }
                        } else if (RoundController.this.random.nextInt(2) == 1) {
                            this.expression = (multiplier + " × " + base + " + " + offset);
                        } else {
                            this.expression = (offset + " + " + multiplier + " × " + base);
                        }
                    } else if (RoundController.this.random.nextInt(2) == 1) {
                        this.expression = (base + " × " + multiplier + " + " + offset);
                    } else {
                        this.expression = (multiplier + " × " + base + " + " + offset);
                    }
                    this.answer = (base * multiplier + offset);
                    break;
                case 7:
                    // The multiplier and offset are redrawn together here. Level 1 keeps its
                    // original ranges, including an offset of 0 to 9, which can make the answer 0.
                    switch (RoundController.this.difficulty) {
                        case 2:
                            multiplier = RoundController.this.random.nextInt(5) + 1;
                            offset = RoundController.this.random.nextInt(10) + 5;
                            break;
                        case 3:
                            multiplier = RoundController.this.random.nextInt(5) + 5;
                            offset = RoundController.this.random.nextInt(10) + 9;
                            break;
                    }
                    // middle × offset ÷ multiplier reduces to base × offset. Base 4, multiplier 3
                    // and offset 6 give middle 12, then 12 × 6 ÷ 3 = 24, which equals 6 × 4.
                    int middle = base * multiplier;
                    if (RoundController.this.random.nextInt(2) == 1) {
                        this.expression = (middle + " × " + offset + " ÷ " + multiplier);
                    } else {
                        this.expression = (offset + " × " + middle + " ÷ " + multiplier);
                    }
                    this.answer = (offset * base);
                    break;
            }
            // Each decoy is the answer moved up or down by its own step: 1, 2 and 3 at level 1;
            // 10, 20 and 30 at level 2; 10, 20 and 100 at level 3. Because the step sizes differ,
            // the three decoys differ from one another and from the answer.
            switch (RoundController.this.difficulty) {
                case 1:
                    this.decoyA = this.answer + (RoundController.this.random.nextInt(2) == 1 ? 1 : -1);
                    this.decoyB = this.answer + (RoundController.this.random.nextInt(2) == 1 ? 2 : -2);
                    this.decoyC = this.answer + (RoundController.this.random.nextInt(2) == 1 ? 3 : -3);
                    break;
                case 2:
                    this.decoyA = this.answer + (RoundController.this.random.nextInt(2) == 1 ? 10 : -10);
                    this.decoyB = this.answer + (RoundController.this.random.nextInt(2) == 1 ? 20 : -20);
                    this.decoyC = this.answer + (RoundController.this.random.nextInt(2) == 1 ? 30 : -30);
                    break;
                case 3:
                    this.decoyA = this.answer + (RoundController.this.random.nextInt(2) == 1 ? 10 : -10);
                    this.decoyB = this.answer + (RoundController.this.random.nextInt(2) == 1 ? 20 : -20);
                    this.decoyC = this.answer + (RoundController.this.random.nextInt(2) == 1 ? 100 : -100);
            }
            // Only the decoys go into choices. advanceRound reads indices 0 to 2 from it and takes
            // the answer from getAnswer.
            this.choices.add(this.decoyA + "");
            this.choices.add(this.decoyB + "");
            this.choices.add(this.decoyC + "");
            // The shuffle uses the shared generator, so this draw also comes from the Random given
            // to setup.
            Collections.shuffle(this.choices, RoundController.this.random);
        }

        /**
         * The answer is returned as decimal text so it can go on a button in the same form as the
         * decoys.
         */
        public String getAnswer() {
            return this.answer + "";
        }

        public String getExpression() {
            return this.expression;
        }

        public ArrayList<String> getChoices() {
            return this.choices;
        }
    }
}
