/*
 * Runs a four-button multiple-choice quiz in two modes: pick the word for a shown text, or the
 * text for a shown word. Each round pairs a word from a randomly drawn entry with one of the texts
 * stored with it. A caller first passes the views, Random and difficulty to bindViews, then calls
 * start with the Board entries and mode. start resets the counters and calls nextRound, which
 * parses an entry into a WordEntry, builds the correct Choice plus three others, and lays them on
 * the buttons through refreshButtons. onChoiceSelected takes a tapped slot, scores through
 * awardTime and recolours the buttons, while updateTitle counts down timeLeft and refreshes the
 * toolbar each time it is called. After the last round, nextRound swaps the game layout for a
 * result card showing the accumulated HTML history and reports scores and achievements.
 */
package com.nornelio.wordsbase;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Vibrator;
import android.text.Html;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import com.nornelio.wordsbase.common.AppConfig;
import com.nornelio.wordsbase.common.BaseFragment.ActivityCallbacks;
import com.nornelio.wordsbase.storage.Settings;
import com.nornelio.wordsbase.grid.Board;
import com.nornelio.wordsbase.grid.Cell;
import com.nornelio.wordsbase.grid.Difficulty;
import com.nornelio.wordsbase.grid.StringLookup;
import com.nornelio.wordsbase.ui.Analytics;
import com.nornelio.wordsbase.ui.SetupFlag;
import com.nornelio.wordsbase.ui.ToolbarViews;
import com.nornelio.wordsbase.view.ScoreView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

/**
 * Keeps all game state in instance fields that its methods share. The view, Random and Resources
 * fields stay null until bindViews runs, so bindViews must come before start and before any method
 * that touches the buttons.
 */
public class WordGameController {
    private final boolean ready = true;
    private Toolbar toolbar = null;
    private TextView subtitle = null;
    private CardView resultCard = null;
    private LinearLayout gameLayout = null;
    private LinearLayout resultLayout = null;
    private TextView resultText = null;
    private Typeface typeface = null;
    private TextView promptView = null;
    private Button skipButton = null;
    private Button choiceOne = null;
    private Button choiceTwo = null;
    private Button choiceThree = null;
    private Button choiceFour = null;
    private TextView scoreLabel = null;
    private ScoreView scoreView = null;
    private ProgressBar timerBar = null;
    private ActivityCallbacks achievements = null;
    private int spareValue = 0;
    private int spareCount = 0;
    private boolean optionEnabled = false;

    /**
     * Round counter: start sets it to 0 and the first nextRound raises it to 1, so with roundTotal
     * 10 the game ends when nextRound is called after the tenth round.
     */
    private int round = 1;
    /**
     * Length of a game. start sets it to 10; in endless mode a miss or timeout sets it to the
     * current round so that the following nextRound ends the game.
     */
    private int roundTotal = 10;
    private int streak = 0;
    private int theme = 0;
    private Vibrator vibrator = null;
    private float timeScale = 100.0f;
    private ArrayList<Board> entries = null;
    private Board word = null;
    private Cell source = null;
    private int difficulty = 0;
    private int mode = 0;
    /**
     * Lower bound for the submitted score, set through setBonus; submitScore reports the largest
     * of this, bestScore and the live score.
     */
    private long bestBase = 0;
    private long bestScore = 0;
    /**
     * Ticks left in the round: nextRound sets 250 and updateTitle counts down to 0. A correct
     * answer is charged timeLeft - 250, which is never positive.
     */
    private int timeLeft = 0;
    private Random random = null;
    /**
     * HTML log holding each round's word in bold followed by its paired text, rendered on the
     * result card at the end.
     */
    private String history = "";
    private Resources resources = null;
    private int lives = 0;
    private int hintsUsed = 0;
    private int levelIndex = 0;
    /**
     * The correct pairing for this round; its prompt side goes on the button at correctSlot and
     * its answer side goes in promptView.
     */
    private Choice currentChoice = null;
    /**
     * The three other pairings shown on the remaining buttons; refreshButtons adds "#" to those
     * whose marked flag is set when markers are on.
     */
    private Choice optionOne = null;
    private Choice optionTwo = null;
    private Choice optionThree = null;
    /**
     * Button number, 1 to 4, that holds the correct choice; nextRound draws it at random each
     * round.
     */
    private int correctSlot = 0;
    private int roundBonus = 0;
    private int total = 0;
    /**
     * Wrong taps in the current round, reset by nextRound; each one cuts the correct-answer reward
     * by 250.
     */
    private int wrongStreak = 0;
    private int totalWrong = 0;
    /**
     * Rounds answered correctly on the first tap; drives achievement unlocks and increments.
     */
    private int correctCount = 0;
    private String lastMessage = "";
    private String lastTag = "";
    private boolean finished = false;
    private boolean flagged = false;
    /**
     * True once the round is settled, by a right answer or, in endless mode, by a miss or timeout;
     * while it is true updateTitle stops counting down.
     */
    boolean answered = false;
    private boolean paused = false;
    private boolean revealed = false;
    private boolean active = false;

    /**
     * Only clears the finished flag; play needs bindViews and then start before anything else is
     * called.
     */
    public WordGameController(Context context) {
        reset(context);
    }

    /**
     * Difficulty 3 selects endless play: rounds go on until the first miss or timeout, and each
     * correct answer adds just 1 point.
     */
    private boolean isEndless() {
        return difficulty == 3;
    }

    private boolean isWordMode() {
        return Difficulty.isWordMode(mode);
    }

    private void reset(Context context) {
        finished = false;
    }

    public void setBonus(int bonus) {
        bestBase = bonus;
    }

    /**
     * Either ends the game or sets up the next round. The game ends when round equals roundTotal:
     * controls are hidden, the result card shows the history, and scores and achievements are
     * reported. Otherwise it resets the per-round state, picks a random entry as the correct
     * pairing, chooses three other pairings and hands them to refreshButtons.
     */
    final void nextRound() {
        if (round == roundTotal) {
            finished = true;
            promptView.setVisibility(View.GONE);
            skipButton.setVisibility(View.GONE);
            choiceOne.setVisibility(View.GONE);
            choiceTwo.setVisibility(View.GONE);
            choiceThree.setVisibility(View.GONE);
            choiceFour.setVisibility(View.GONE);

            scoreLabel.setVisibility(View.GONE);
            scoreView.setVisibility(View.GONE);
            timerBar.setVisibility(View.GONE);
            // Endless games leave the toolbar subtitle untouched; other games show the final score
            // there when the timer setting is on and clear it otherwise.
            if (!isEndless()) {
                if (Settings.getInstance().isTimer()) {
                    toolbar.setSubtitle(scoreView.getValue() + " " + resources.getText(StringIds.dg_score_value));
                } else {
                    toolbar.setSubtitle("");
                }
            }

            long score = scoreView.getValue();
            if (bestScore < score) {
                bestScore = score;
            }

            gameLayout.setVisibility(View.GONE);
            resultCard.setVisibility(View.VISIBLE);
            resultLayout.setVisibility(View.VISIBLE);
            resultText.setVisibility(View.VISIBLE);


            // The leaderboard and achievement keys used depend only on the mode; the score
            // reported is bestScore, which can be higher than this game's score.
            if (achievements != null) {
                if (isWordMode()) {
                    Analytics.getInstance().trackTiming("MA_LEADERBOARD_HARD8", 2, bestScore);
                    achievements.loadPlayerScore(StringLookup.lookup(417), bestScore);
                    achievements.unlockAchievement(StringLookup.lookup(404));
                } else {
                    Analytics.getInstance().trackTiming("DG_ACHIEVEMENT_DEF_SUGGEST", 1, bestScore);
                    achievements.loadPlayerScore(StringLookup.lookup(413), bestScore);
                    achievements.unlockAchievement(StringLookup.lookup(401));
                }

            }
            // All three counters grow by the number of first-try correct rounds; a game with none
            // skips them.
            if (achievements != null && correctCount > 0) {
                achievements.incrementAchievement(StringLookup.lookup(418), correctCount);
                achievements.incrementAchievement(StringLookup.lookup(419), correctCount);
                achievements.incrementAchievement(StringLookup.lookup(407), correctCount);

            }
            resultText.setText(Html.fromHtml(history));
            SetupFlag.getInstance().setFlag();
            return;
        }
        // nextInt(4) gives 0 to 3, so correctSlot is 1 to 4, matching the four choice buttons.
        correctSlot = random.nextInt(4) + 1;
        roundBonus = 1000;
        wrongStreak = 0;
        timeLeft = 250;
        paused = false;
        revealed = false;
        round++;
        if (isEndless()) {
            skipButton.setVisibility(View.GONE);
        } else {
            skipButton.setVisibility(View.GONE);
        }
        // Each round draws independently, so an entry can come up more than once; an empty entries
        // list makes nextInt throw IllegalArgumentException.
        int entryIndex = random.nextInt(entries.size());
        WordEntry entry = new WordEntry(entries.get(entryIndex).getData());

        // The correct pairing is the entry's word together with one of its parsed texts, drawn at
        // random.
        currentChoice = new Choice(entry.getWord(), entry.pickDistractor(random), false);
        // Choice swaps its prompt and answer by mode, so both branches write the word in bold
        // first, e.g. "<b>cat</b>: a small feline<br><br>".
        if (isWordMode()) {
            history += "<b>" + currentChoice.getPrompt() + "</b>: " + currentChoice.getAnswer() + "<br><br>";
        } else {
            history += "<b>" + currentChoice.getAnswer() + "</b>: " + currentChoice.getPrompt() + "<br><br>";
        }
        // Word mode always uses three other entries. The other mode counts the entry's extra
        // texts, which become marked alternatives paired with the same word.
        int options = isWordMode() ? 0 : entry.getExtras().size();
        // Each extra fills one option, up to three, and any remaining options take pairings from
        // other entries. For example, two extras give optionOne and optionTwo from the extras and
        // optionThree from pickNewEntry.
        switch (options) {
            case 0:
                WordEntry otherA = pickNewEntry();
                optionOne = new Choice(otherA.getWord(), otherA.pickDistractor(random), false);
                WordEntry otherB = pickNewEntry();
                optionTwo = new Choice(otherB.getWord(), otherB.pickDistractor(random), false);
                WordEntry otherC = pickNewEntry();
                optionThree = new Choice(otherC.getWord(), otherC.pickDistractor(random), false);
                break;
            case 1:
                optionOne = new Choice(entry.getWord(), entry.getExtras().get(0), true);
                WordEntry otherD = pickNewEntry();
                optionTwo = new Choice(otherD.getWord(), otherD.pickDistractor(random), false);
                WordEntry otherE = pickNewEntry();
                optionThree = new Choice(otherE.getWord(), otherE.pickDistractor(random), false);
                break;
            case 2:
                optionOne = new Choice(entry.getWord(), entry.getExtras().get(0), true);
                optionTwo = new Choice(entry.getWord(), entry.getExtras().get(1), true);
                WordEntry otherF = pickNewEntry();
                optionThree = new Choice(otherF.getWord(), otherF.pickDistractor(random), false);
                break;
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
                optionOne = new Choice(entry.getWord(), entry.getExtras().get(0), true);
                optionTwo = new Choice(entry.getWord(), entry.getExtras().get(1), true);
                optionThree = new Choice(entry.getWord(), entry.getExtras().get(2), true);
                break;
        }
        refreshButtons();
    }

    /**
     * Resets all five buttons to enabled, with the primary colour and white text. It then puts the
     * answer side of the correct pairing in promptView and the prompt sides on the four buttons.
     */
    private void refreshButtons() {
        promptView.setText(currentChoice.getAnswer());

        // With markers on, the correct button gets "*" and marked options get "#"; with markers
        // off both suffixes are empty.
        String markA = AppConfig.markersEnabled ? "*" : "";
        String markB = AppConfig.markersEnabled ? "#" : "";

        skipButton.setEnabled(true);
        choiceOne.setEnabled(true);
        choiceTwo.setEnabled(true);
        choiceThree.setEnabled(true);
        choiceFour.setEnabled(true);
        choiceOne.setBackgroundColor(resources.getColor(ColorRes.theme_primary));
        choiceTwo.setBackgroundColor(resources.getColor(ColorRes.theme_primary));
        choiceThree.setBackgroundColor(resources.getColor(ColorRes.theme_primary));
        choiceFour.setBackgroundColor(resources.getColor(ColorRes.theme_primary));
        choiceOne.setTextColor(resources.getColor(ColorRes.white));
        choiceTwo.setTextColor(resources.getColor(ColorRes.white));
        choiceThree.setTextColor(resources.getColor(ColorRes.white));
        choiceFour.setTextColor(resources.getColor(ColorRes.white));
        // The correct choice goes on button correctSlot and the three options fill the other
        // buttons in a fixed order for each case. For example, correctSlot 3 puts optionOne on
        // button 2, optionTwo on button 1 and optionThree on button 4.
        switch (correctSlot) {
            case 4:
                choiceFour.setText(currentChoice.getPrompt() + markA);
                choiceTwo.setText(optionOne.getPrompt() + (optionOne.isMarked() ? markB : ""));
                choiceThree.setText(optionTwo.getPrompt() + (optionTwo.isMarked() ? markB : ""));
                choiceOne.setText(optionThree.getPrompt() + (optionThree.isMarked() ? markB : ""));
                break;
            case 3:
                choiceThree.setText(currentChoice.getPrompt() + markA);
                choiceTwo.setText(optionOne.getPrompt() + (optionOne.isMarked() ? markB : ""));
                choiceOne.setText(optionTwo.getPrompt() + (optionTwo.isMarked() ? markB : ""));
                choiceFour.setText(optionThree.getPrompt() + (optionThree.isMarked() ? markB : ""));
                break;
            case 2:
                choiceTwo.setText(currentChoice.getPrompt() + markA);
                choiceOne.setText(optionOne.getPrompt() + (optionOne.isMarked() ? markB : ""));
                choiceThree.setText(optionTwo.getPrompt() + (optionTwo.isMarked() ? markB : ""));
                choiceFour.setText(optionThree.getPrompt() + (optionThree.isMarked() ? markB : ""));
                break;
            case 1:
                choiceOne.setText(currentChoice.getPrompt() + markA);
                choiceTwo.setText(optionOne.getPrompt() + (optionOne.isMarked() ? markB : ""));
                choiceThree.setText(optionTwo.getPrompt() + (optionTwo.isMarked() ? markB : ""));
                choiceFour.setText(optionThree.getPrompt() + (optionThree.isMarked() ? markB : ""));
                break;
        }
    }

    /**
     * Slot is the tapped button number, 1 to 4. A right tap scores, highlights the button and
     * locks every button. A wrong tap either ends an endless game or disables only that button, so
     * the player can try again.
     */
    final void onChoiceSelected(int slot) {
        if (correctSlot == slot) {
            answered = true;
            if (isEndless()) {
                awardTime(1);
            } else {
                // The reward falls by 250 for each earlier miss, and the time used is charged
                // separately: with one miss and timeLeft 200, this adds 750 and then -50.
                awardTime((4 - wrongStreak) * 250);
                awardTime(timeLeft - 250);
            }

            highlightChoice(slot);
            // Only a first-try answer counts toward correctCount; the tenth such round also
            // unlocks an extra achievement.
            if (wrongStreak == 0) {
                correctCount++;

                if (achievements != null) {
                    if (isWordMode()) {
                        achievements.unlockAchievement(StringLookup.lookup(406));

                        if (correctCount == 10) {
                            achievements.unlockAchievement(StringLookup.lookup(405));
                        }
                    } else {
                        achievements.unlockAchievement(StringLookup.lookup(403));

                        if (correctCount == 10) {
                            achievements.unlockAchievement(StringLookup.lookup(402));
                        }
                    }
                }
            }
            skipButton.setEnabled(false);
            choiceOne.setEnabled(false);
            choiceTwo.setEnabled(false);
            choiceThree.setEnabled(false);
            choiceFour.setEnabled(false);
        } else {
            // In endless mode one miss settles the round: roundTotal is set to round, so the next
            // nextRound shows the result card.
            if (isEndless()) {
                scoreView.scheduleUpdate();
                answered = true;
                roundTotal = round;

                skipButton.setEnabled(false);
                choiceOne.setEnabled(false);
                choiceTwo.setEnabled(false);
                choiceThree.setEnabled(false);
                choiceFour.setEnabled(false);


                // The tapped button turns red and the other three are dimmed; highlightChoice then
                // repaints the correct button, overriding its dim colour.
                switch (slot) {
                    case 4:
                        choiceFour.setBackgroundColor(resources.getColor(ColorRes.red_light));
                        choiceFour.setTextColor(0x66dddddd);
                        dimChoice(1);
                        dimChoice(2);
                        dimChoice(3);
                        break;
                    case 3:
                        choiceThree.setBackgroundColor(resources.getColor(ColorRes.red_light));
                        choiceThree.setTextColor(0x66dddddd);
                        dimChoice(1);
                        dimChoice(2);
                        dimChoice(4);
                        break;
                    case 2:
                        choiceTwo.setBackgroundColor(resources.getColor(ColorRes.red_light));
                        choiceTwo.setTextColor(0x66dddddd);
                        dimChoice(1);
                        dimChoice(3);
                        dimChoice(4);
                        break;
                    case 1:
                        choiceOne.setBackgroundColor(resources.getColor(ColorRes.red_light));
                        choiceOne.setTextColor(0x66dddddd);
                        dimChoice(2);
                        dimChoice(3);
                        dimChoice(4);
                        break;
                }
                highlightChoice(correctSlot);
            } else {
                // Outside endless mode a round allows at most three misses, because each wrong
                // button is disabled and the correct one stays enabled, so the reward never drops
                // below 250.
                wrongStreak++;
                totalWrong++;

                dimChoice(slot);
            }
        }
    }

    /**
     * Draws random entries until one has a word that differs from the word in currentChoice and in
     * each option; both branches compare against the Choice's first field. The options still hold
     * the previous round's values while they are being replaced, so those words are avoided too.
     * The loop retries without limit.
     */
    private WordEntry pickNewEntry() {
        while (true) {
            WordEntry attempt = new WordEntry(entries.get(random.nextInt(entries.size())).getData());
            if (isWordMode()) {
                if ((currentChoice == null || !attempt.getWord().equals(currentChoice.getPrompt()))
                        && (optionOne == null || !attempt.getWord().equals(optionOne.getPrompt()))
                        && (optionTwo == null || !attempt.getWord().equals(optionTwo.getPrompt()))
                        && (optionThree == null || !attempt.getWord().equals(optionThree.getPrompt()))) {
                    return attempt;
                }
            } else {
                if ((currentChoice == null || !attempt.getWord().equals(currentChoice.getAnswer()))
                        && (optionOne == null || !attempt.getWord().equals(optionOne.getAnswer()))
                        && (optionTwo == null || !attempt.getWord().equals(optionTwo.getAnswer()))
                        && (optionThree == null || !attempt.getWord().equals(optionThree.getAnswer()))) {
                    return attempt;
                }
            }
        }
    }

    /**
     * Marks a button as out of play: disabled, with the game-action background. Slot values
     * outside 1 to 4 change nothing.
     */
    private void dimChoice(int slot) {
        switch (slot) {
            case 1:
                choiceOne.setEnabled(false);
                choiceOne.setBackgroundColor(resources.getColor(ColorRes.theme_game_action));
                choiceOne.setTextColor(resources.getColor(ColorRes.white));
                break;
            case 2:
                choiceTwo.setEnabled(false);
                choiceTwo.setBackgroundColor(resources.getColor(ColorRes.theme_game_action));
                choiceTwo.setTextColor(resources.getColor(ColorRes.white));
                break;
            case 3:
                choiceThree.setEnabled(false);
                choiceThree.setBackgroundColor(resources.getColor(ColorRes.theme_game_action));
                choiceThree.setTextColor(resources.getColor(ColorRes.white));
                break;
            case 4:
                choiceFour.setEnabled(false);
                choiceFour.setBackgroundColor(resources.getColor(ColorRes.theme_game_action));
                choiceFour.setTextColor(resources.getColor(ColorRes.white));
                break;
        }
    }

    /**
     * Marks the correct button: disabled, with the accent background. Slot values outside 1 to 4
     * change nothing.
     */
    private void highlightChoice(int slot) {
        switch (slot) {
            case 1:
                choiceOne.setEnabled(false);
                choiceOne.setBackgroundColor(resources.getColor(ColorRes.theme_accent));
                choiceOne.setTextColor(resources.getColor(ColorRes.white));
                break;
            case 2:
                choiceTwo.setEnabled(false);
                choiceTwo.setBackgroundColor(resources.getColor(ColorRes.theme_accent));
                choiceTwo.setTextColor(resources.getColor(ColorRes.white));
                break;
            case 3:
                choiceThree.setEnabled(false);
                choiceThree.setBackgroundColor(resources.getColor(ColorRes.theme_accent));
                choiceThree.setTextColor(resources.getColor(ColorRes.white));
                break;
            case 4:
                choiceFour.setEnabled(false);
                choiceFour.setBackgroundColor(resources.getColor(ColorRes.theme_accent));
                choiceFour.setTextColor(resources.getColor(ColorRes.white));
                break;
        }
    }

    /**
     * Forwards the points to scoreView. The last argument is 3 in endless mode; otherwise it is 1
     * for a positive amount and 2 for zero or a negative amount.
     */
    public void awardTime(int amount) {
        scoreView.addScore(amount, 1, 0, isEndless() ? 3 : (amount > 0 ? 1 : 2));
        scoreView.refresh(false);
    }

    /**
     * Refreshes the score view, then reports and returns the largest of the live score, bestScore
     * and bestBase.
     */
    public long submitScore() {
        scoreView.refresh(true);
        long submittedScore = Math.max(scoreView.getValue(), Math.max(bestScore, bestBase));
        if (achievements != null) {
            if (isWordMode()) {
                Analytics.getInstance().trackTiming("DG_LEADERBOARD_WORD", 2, submittedScore);
                achievements.loadPlayerScore(StringLookup.lookup(417), submittedScore);
            } else {
                Analytics.getInstance().trackTiming("DG_LEADERBOARD_DEF", 1, submittedScore);
                achievements.loadPlayerScore(StringLookup.lookup(413), submittedScore);

            }
        }
        return submittedScore;
    }

    public void bindViews(CardView resultCard, LinearLayout gameLayout, LinearLayout resultLayout, TextView resultText,
            ActivityCallbacks achievements, boolean optionEnabled, Typeface typeface, int theme, Resources resources,
            TextView promptView, Button skipButton, Button choiceOne, Button choiceTwo, Button choiceThree,
            Button choiceFour, int difficulty, TextView scoreLabel, ScoreView scoreView, ProgressBar timerBar,
            Random random) {
        // The toolbar and subtitle view come from ToolbarViews rather than the caller.
        this.toolbar = ToolbarViews.getInstance().getToolbar();
        this.subtitle = ToolbarViews.getInstance().getGameMessageText();
        this.resultCard = resultCard;
        this.gameLayout = gameLayout;
        this.resultLayout = resultLayout;
        this.resultText = resultText;
        this.achievements = achievements;
        this.optionEnabled = optionEnabled;
        this.typeface = typeface;
        this.theme = theme;
        this.resources = resources;
        this.promptView = promptView;
        this.skipButton = skipButton;
        this.choiceOne = choiceOne;
        this.choiceTwo = choiceTwo;
        this.choiceThree = choiceThree;
        this.choiceFour = choiceFour;
        this.difficulty = difficulty;
        this.scoreLabel = scoreLabel;
        this.scoreView = scoreView;
        this.timerBar = timerBar;
        this.random = random;
    }

    /**
     * Resets the counters, wires the score listener and the four click listeners, sets visibility
     * and the title for the mode, and starts the first round. round is set to 0 because nextRound
     * increments it before play.
     */
    public void start(ArrayList<Board> entries, int mode) {
        this.entries = entries;
        this.mode = mode;
        this.round = 0;
        this.roundBonus = 0;
        this.total = 0;
        this.wrongStreak = 0;
        this.totalWrong = 0;
        this.correctCount = 0;
        this.roundTotal = 10;

        scoreView.setTotal(this.total);
        scoreView.setOnScoreUpdatedListener(new ScoreAnimationListener(this));
        choiceOne.setOnClickListener(new OptionOneClickListener(this));
        choiceTwo.setOnClickListener(new OptionTwoClickListener(this));
        choiceThree.setOnClickListener(new OptionThreeClickListener(this));
        choiceFour.setOnClickListener(new OptionFourClickListener(this));

        gameLayout.setVisibility(View.VISIBLE);
        promptView.setVisibility(View.VISIBLE);
        skipButton.setVisibility(View.GONE);

        choiceOne.setVisibility(View.VISIBLE);
        choiceTwo.setVisibility(View.VISIBLE);
        choiceThree.setVisibility(View.VISIBLE);
        choiceFour.setVisibility(View.VISIBLE);

        subtitle.setVisibility(View.GONE);
        resultCard.setVisibility(View.GONE);
        resultLayout.setVisibility(View.GONE);
        resultText.setVisibility(View.GONE);

        finished = false;

        if (isWordMode()) {
            promptView.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimensionPixelSize(DimenRes.guess_word));
            toolbar.setTitle(StringIds.dg_guess_word);
        } else {
            promptView.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimensionPixelSize(DimenRes.guess_definition));
            toolbar.setTitle(StringIds.dg_guess_definition);
        }

        // With the timer setting off, the bar is INVISIBLE and keeps its space, while the score
        // views are GONE.
        if (Settings.getInstance().isTimer()) {
            timerBar.setVisibility(View.VISIBLE);
            scoreLabel.setVisibility(View.VISIBLE);
            scoreView.setVisibility(View.VISIBLE);
        } else {
            timerBar.setVisibility(View.INVISIBLE);
            scoreLabel.setVisibility(View.GONE);
            scoreView.setVisibility(View.GONE);
        }
        timerBar.setMax(250);
        timerBar.setProgress(250);

        history = "";

        nextRound();
    }

    public int getTimeLeft() {
        return timeLeft;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public void updateTitle() {
        // Counts down only while the round is unsettled, the score view is disabled, the subtitle
        // view is hidden and the game is not paused.
        if (!answered && !scoreView.isEnabled() && subtitle.getVisibility() != View.VISIBLE && !paused) {
            timeLeft--;
        }
        // In endless mode, running out of time ends the game much like a miss: all buttons are
        // dimmed and the correct one is highlighted. Other modes just clamp at 0, so the time
        // penalty stops growing.
        if (timeLeft < 0) {
            if (isEndless()) {
                dimChoice(1);
                dimChoice(2);
                dimChoice(3);
                dimChoice(4);
                highlightChoice(correctSlot);

                scoreView.scheduleUpdate();
                answered = true;
                roundTotal = round;
            }
            timeLeft = 0;
        }
        if (!finished) {
            if (isEndless()) {
                if (isWordMode()) {
                    toolbar.setTitle(StringIds.dg_guess_word);
                } else {
                    toolbar.setTitle(StringIds.dg_guess_definition);
                }
                toolbar.setSubtitle(String.format(resources.getText(StringIds.dg_endless) + "", round));
            } else {
                if (isWordMode()) {
                    toolbar.setTitle(StringIds.dg_guess_word);
                } else {
                    toolbar.setTitle(StringIds.dg_guess_definition);
                }
                toolbar.setSubtitle(String.format(resources.getText(StringIds.dg_round_of) + "", round, roundTotal));
            }
        }
    }

    // Parses "word##options$$extras", where list items are separated by "@" or "@@".
    private class WordEntry {
        private String word = "";
        private ArrayList<String> distractors;
        private ArrayList<String> extras;

        public WordEntry(String source) {
            this.distractors = new ArrayList<>();
            this.extras = new ArrayList<>();

            // Input without exactly one "##" leaves the word empty and both lists empty.
            String[] parts = source.split("##");
            if (parts.length == 2) {
                this.word = parts[0];

                String[] rest = parts[1].split("\\$\\$");
                if (rest.length == 1) {
                    // Both "@" and "@@" become one separator: "a@b@@c" turns into "a@@b@@c" and
                    // splits into a, b and c. A literal "%%" in the text also acts as a separator.
                    String[] options = rest[0].replaceAll("@@", "%%").replaceAll("@", "%%").replaceAll("%%", "@@").split("@@");
                    for (int i = 0; i < options.length; i++) {
                        this.distractors.add(options[i]);
                    }
                } else if (rest.length == 2) {
                    String[] options = rest[0].replaceAll("@@", "%%").replaceAll("@", "%%").replaceAll("%%", "@@").split("@@");
                    for (int i = 0; i < options.length; i++) {
                        this.distractors.add(options[i]);
                    }
                    options = rest[1].replaceAll("@@", "%%").replaceAll("@", "%%").replaceAll("%%", "@@").split("@@");
                    for (int i = 0; i < options.length; i++) {
                        this.extras.add(options[i]);
                    }
                }
            }
            // Shuffles with the controller's random field, so bindViews must have supplied it
            // first.
            Collections.shuffle(this.distractors, random);
            Collections.shuffle(this.extras, random);
        }

        public String getWord() {
            return this.word;
        }

        public ArrayList<String> getExtras() {
            return this.extras;
        }

        /**
         * Returns an empty string when no texts were parsed; otherwise it returns one at random,
         * drawn with the controller's random field.
         */
        public String pickDistractor(Random random) {
            if (this.distractors.size() == 0) {
                return "";
            } else if (this.distractors.size() > 0) {
                return this.distractors.get(WordGameController.this.random.nextInt(this.distractors.size()));
            }
            return this.distractors.get(0);
        }
    }

    /**
     * Pairs a word (first) with a text (second); getPrompt and getAnswer swap them by mode, so in
     * word mode the buttons show words and promptView shows the text.
     */
    public class Choice {
        private String first = "";
        private String second = "";
        private boolean marked = false;

        public Choice(String first, String second, boolean marked) {
            this.first = first;
            this.second = second;
            this.marked = marked;
        }

        public String getPrompt() {
            return isWordMode() ? this.first : this.second;
        }

        public String getAnswer() {
            return isWordMode() ? this.second : this.first;
        }

        public boolean isMarked() {
            return this.marked;
        }
    }
}
