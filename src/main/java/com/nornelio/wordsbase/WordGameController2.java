/*
 * Runs a four-choice picture quiz over a fixed number of rounds, drawing questions from a list of
 * words. bindViews must run first, because every other method uses the views and the Random it
 * stores. startGame then resets the counters, installs the listeners and calls advanceRound. Each
 * advanceRound call picks one correct word and three decoys with different labels, puts the
 * correct one on a random button 1..4, and hands off to updateButtonLabels to paint the buttons.
 * onAnswerChosen checks a pressed index against correctButtonIndex, while tick counts timeLeft
 * down to feed the time bonus. The call after the last round ends the game, keeps the best score
 * and reports leaderboards and achievements.
 */
package com.nornelio.wordsbase;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import com.nornelio.wordsbase.common.AppConfig;
import com.nornelio.wordsbase.common.BaseFragment;
import com.nornelio.wordsbase.app.GameSettings;
import com.nornelio.wordsbase.grid.Board;
import com.nornelio.wordsbase.grid.Cell;
import com.nornelio.wordsbase.grid.Difficulty;
import com.nornelio.wordsbase.grid.StringLookup;
import com.nornelio.wordsbase.ui.Analytics;
import com.nornelio.wordsbase.ui.SetupFlag;
import com.nornelio.wordsbase.ui.ToolbarViews;
import com.nornelio.wordsbase.storage.Settings;
import com.nornelio.wordsbase.view.ScoreView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

/**
 * Quiz controller: shows an image and the player picks the matching label
 * from four answer buttons, over a fixed number of rounds.
 */
public class WordGameController2 {

    private final boolean enabled = true;

    /**
     * Passed to Board.getLabel to pick which label each word shows; set by bindViews.
     */
    private int langIndex = 0;
    private Vibrator vibrator = null;

    // ── UI views ────────────────────────────────────────────────────────────
    private Toolbar toolbar = null;
    private TextView messageView = null;
    private CardView resultCard = null;
    private LinearLayout buttonsLayout = null;
    private Typeface typeface = null;
    private ImageView questionImage = null;
    private Button nextButton = null;
    private Button answerButtonA = null;
    private Button answerButtonB = null;
    private Button answerButtonC = null;
    private Button answerButtonD = null;
    private TextView scoreLabel = null;
    private ScoreView scoreView = null;
    private ProgressBar timerBar = null;
    private BaseFragment.ActivityCallbacks achievements = null;

    private float timeBudget = 100f;
    private int streak = 0;

    private Random random = null;

    private int hintCount = 0;
    private int errorCount = 0;
    private int spareCounterA = 0;
    private int spareCounterB = 0;

    private boolean showHints = false;
    private String language = "";
    private String name = "";
    /**
     * Full word list given to startGame, used to refill remainingWords; for game id 16 its first
     * element's level number chooses the leaderboard.
     */
    private ArrayList<Board> allWords = null;
    /**
     * Candidates for the correct answer. Each round removes its correct word, so no word is the
     * answer twice in one game; decoys are not removed here.
     */
    private ArrayList<Board> remainingWords = null;
    private Board currentWord = null;
    private Cell wordPack = null;

    // ── State ───────────────────────────────────────────────────────────────
    private int levelIndex = 0;
    /**
     * Also copied into level by bindViews, so it picks the leaderboard case at game end.
     */
    private int startValue = 0;
    /**
     * For the correct option, key and display text hold the same label and the image comes from
     * the word; decoys carry an empty key and image 0.
     */
    private AnswerOption correctAnswer = null;
    private AnswerOption decoyAnswerA = null;
    private AnswerOption decoyAnswerB = null;
    private AnswerOption decoyAnswerC = null;
    /**
     * Read only by getFinalScore, where it is one of three values compared by max.
     */
    private long roundBonus = 0L;
    /**
     * Highest scoreView value seen when a game ends; startGame does not reset it, so it carries
     * over between games on the same controller.
     */
    private long bestScore = 0L;
    /**
     * startGame sets it to 0 and the first advanceRound raises it to 1. With totalRounds 10 the
     * rounds are 1..10, and the call made while it equals 10 ends the game.
     */
    private int roundNumber = 1;
    private int totalRounds = 10;
    /**
     * Set to 250 at each round start, lowered by one per counting tick and clamped at 0; the time
     * bonus is derived from it.
     */
    private int timeLeft = 0;
    private Resources resources = null;
    private int pendingCount = 0;
    /**
     * Chosen by random.nextInt(4) + 1, so the correct answer lands on each button equally often.
     */
    private int correctButtonIndex = 0;    // 1..4: answerButtonA..answerButtonD
    private int roundDuration = 0;
    private int totalPoints = 0;
    /**
     * True once the final round is done; tick then stops rewriting the toolbar so the final
     * subtitle stays.
     */
    private boolean roundOver = false;
    private boolean paused = false;
    /**
     * Set on a correct answer, which stops tick's countdown.
     */
    boolean answered = false;
    /**
     * Wrong presses in the current round; advanceRound resets it, and it lowers the correct-answer
     * bonus.
     */
    private int attemptsThisRound = 0;
    private int wrongTotal = 0;
    /**
     * Rounds answered correctly with no wrong press first; a value of 10 unlocks the perfect-game
     * achievements.
     */
    private int perfectRounds = 0;
    /**
     * Pauses tick's countdown while true; advanceRound clears it at every round start.
     */
    private boolean suspended = false;
    private boolean skipped = false;
    private String title = "";
    /**
     * Tested with Difficulty.isFlagsMode and isMapsMode to choose styling in bindViews and the
     * leaderboard branch at game end.
     */
    private int mode = 0;
    /**
     * Selects the leaderboard case 0..5 for game id 26; any other value reports no leaderboard.
     */
    private int level = 0;
    private boolean dirty = false;

    // ── Inner data class ────────────────────────────────────────────────────

    public class AnswerOption {
        /**
         * Only the correct option fills this; updateButtonLabels shows it on the correct button,
         * while decoys are shown by displayText.
         */
        private String answerKey = "";
        private String displayText = "";
        private int imageResId = 0;
        /**
         * When true, updateButtonLabels adds the suffix to a decoy's text; every option built in
         * advanceRound passes false.
         */
        private boolean marked = false;

        /**
         * The fourth argument is stored as marked, and the assignments run in a different order
         * from the parameters.
         */
        public AnswerOption(String key, String display, int image, boolean wrong) {
            answerKey = key;
            displayText = display;
            marked = wrong;
            imageResId = image;
        }

        public String getAnswerKey() {
            return answerKey;
        }

        public int getImageResId() {
            return imageResId;
        }

        public String getDisplayText() {
            return displayText;
        }

        public boolean isMarked() {
            return marked;
        }
    }

    /**
     * Only clears roundOver; the view fields stay null until bindViews runs.
     */
    public WordGameController2(Context context) {
        initialize(context);
    }

    // ── Answer handling ──────────────────────────────────────────────────────

    final void onAnswerChosen(int buttonIndex) {
        // buttonIndex uses the same 1..4 numbering as correctButtonIndex, where 1 is
        // answerButtonA.
        if (correctButtonIndex == buttonIndex) {
            answered = true;

            // Each wrong button is disabled by markWrongAnswer, so at most three wrong presses
            // come first: 0 gives 1000, 2 gives 500 and 3 gives 250.
            int bonusPoints = (4 - attemptsThisRound) * 250;
            addScore(bonusPoints);

            // timeLeft starts at 250 and only falls, so this is zero or negative; with 190 left it
            // adds -60, which addScore sends with type 2.
            int timeBonus = timeLeft - 250;
            addScore(timeBonus);

            markCorrectAnswer(buttonIndex);

            // A round counts as perfect only if the first press was correct.
            if (attemptsThisRound == 0) {
                perfectRounds++;
            }

            // Locks all four buttons and next until updateButtonLabels enables them again for the
            // next round.
            nextButton.setEnabled(false);
            answerButtonA.setEnabled(false);
            answerButtonB.setEnabled(false);
            answerButtonC.setEnabled(false);
            answerButtonD.setEnabled(false);
        } else {
            // Raises the penalty for this round's eventual correct answer; wrongTotal keeps the
            // count for the whole game.
            attemptsThisRound++;
            wrongTotal++;
            markWrongAnswer(buttonIndex);
        }
    }

    /** Advance to the next round, or end the game if all rounds are done. */
    final void advanceRound() {
        // Game-over branch: it hides the play views, shows the result card and reports results,
        // then returns without building a round.
        if (roundNumber == totalRounds) {
            roundOver = true;
            questionImage.setVisibility(View.GONE);
            nextButton.setVisibility(View.GONE);
            answerButtonA.setVisibility(View.GONE);
            answerButtonB.setVisibility(View.GONE);
            answerButtonC.setVisibility(View.GONE);
            answerButtonD.setVisibility(View.GONE);
            scoreLabel.setVisibility(View.GONE);
            scoreView.setVisibility(View.GONE);
            timerBar.setVisibility(View.GONE);

            // The score goes into the subtitle only when the timer setting is on, matching
            // startGame, which shows the score views only then.
            if (Settings.getInstance().isTimer()) {
                toolbar.setSubtitle("" + scoreView.getValue() + " " + resources.getText(StringIds.dg_score_value));
            } else {
                toolbar.setSubtitle("");
            }

            // bestScore keeps the highest end-of-game score seen by this controller.
            long finalScore = scoreView.getValue();
            if (bestScore < finalScore) {
                bestScore = finalScore;
            }

            resultCard.setVisibility(View.VISIBLE);
            buttonsLayout.setVisibility(View.GONE);

            // With no callbacks bound, results are not reported, but the game still ends and the
            // pool is refilled.
            if (achievements != null) {
                int gameId = GameSettings.getInstance().getGameId();

                // For game id 16 the leaderboard depends on the first word's level number; levels
                // outside 1..5 post no leaderboard score.
                if (gameId == 16) {
                    // Game id 16: leaderboard per level of the first word
                    int levelNum = allWords.get(0).getLevelNumber();
                    switch (levelNum) {
                        case 1:
                            Analytics.getInstance().trackTiming("IQ_LEADERBOARD_1", 1L, bestScore);
                            achievements.loadPlayerScore(StringLookup.lookupId(1706), bestScore);
                            break;
                        case 2:
                            Analytics.getInstance().trackTiming("IQ_LEADERBOARD_2", 2L, bestScore);
                            achievements.loadPlayerScore(StringLookup.lookupId(1707), bestScore);
                            break;
                        case 3:
                            Analytics.getInstance().trackTiming("IQ_LEADERBOARD_3", 3L, bestScore);
                            achievements.loadPlayerScore(StringLookup.lookupId(1708), bestScore);
                            break;
                        case 4:
                            Analytics.getInstance().trackTiming("IQ_LEADERBOARD_4", 4L, bestScore);
                            achievements.loadPlayerScore(StringLookup.lookupId(1709), bestScore);
                            break;
                        case 5:
                            Analytics.getInstance().trackTiming("IQ_LEADERBOARD_5", 5L, bestScore);
                            achievements.loadPlayerScore(StringLookup.lookupId(1710), bestScore);
                            break;
                    }

                    // General game play achievement
                    Analytics.getInstance().trackEvent("IQ_ACHIEVEMENT_PLAY_GAME");
                    // Unlocked after every finished game of this id, whatever the score.
                    achievements.unlockAchievement(StringLookup.lookupId(1701));

                    // Equal to 10 only if every round had no wrong press, since startGame fixes
                    // totalRounds at 10.
                    if (perfectRounds == 10) {
                        Analytics.getInstance().trackEvent("IQ_ACHIEVEMENT_PERFECT_GAME");
                        achievements.unlockAchievement(StringLookup.lookupId(1702));
                    }

                    // The three counter achievements each rise by the number of perfect rounds; a
                    // game with 7 perfect rounds adds 7 to each.
                    if (perfectRounds > 0) {
                        Analytics.getInstance().trackEvent("IQ_ACHIEVEMENT_COUNT_50");
                        achievements.incrementAchievement(StringLookup.lookupId(1703), perfectRounds);
                        Analytics.getInstance().trackEvent("IQ_ACHIEVEMENT_COUNT_100");
                        achievements.incrementAchievement(StringLookup.lookupId(1704), perfectRounds);
                        Analytics.getInstance().trackEvent("IQ_ACHIEVEMENT_COUNT_200");
                        achievements.incrementAchievement(StringLookup.lookupId(1705), perfectRounds);
                    }
                } else if (gameId == 26) {
                    Analytics.getInstance().trackEvent("FQ_ACHIEVEMENT_PLAY");
                    achievements.unlockAchievement(StringLookup.lookupId(2101));

                    if (perfectRounds > 0) {
                        Analytics.getInstance().trackEvent("FQ_ACHIEVEMENT_COUNT_100");
                        achievements.incrementAchievement(StringLookup.lookupId(2114), perfectRounds);
                        Analytics.getInstance().trackEvent("FQ_ACHIEVEMENT_COUNT_500");
                        achievements.incrementAchievement(StringLookup.lookupId(2115), perfectRounds);
                        Analytics.getInstance().trackEvent("FQ_ACHIEVEMENT_COUNT_1000");
                        achievements.incrementAchievement(StringLookup.lookupId(2116), perfectRounds);
                    }

                    // Flags mode and maps mode each map level 0..5 to their own leaderboard and
                    // perfect-game achievement.
                    if (Difficulty.isFlagsMode(mode)) {
                        // Flags mode — track world + continent leaderboards
                        switch (level) {
                            case 0:
                                Analytics.getInstance().trackTiming("FQ_LEADERBOARD_FLAGS_WORLD", 0L, bestScore);
                                achievements.loadPlayerScore(StringLookup.lookupId(2117), bestScore);
                                if (perfectRounds == 10) {
                                    Analytics.getInstance().trackEvent("FQ_ACHIEVEMENT_PERFECT_FLAGS_WORLD");
                                    achievements.unlockAchievement(StringLookup.lookupId(2102));
                                }
                                break;
                            case 1:
                                Analytics.getInstance().trackTiming("FQ_LEADERBOARD_FLAGS_AFRICA", 1L, bestScore);
                                achievements.loadPlayerScore(StringLookup.lookupId(2118), bestScore);
                                if (perfectRounds == 10) {
                                    Analytics.getInstance().trackEvent("FQ_ACHIEVEMENT_PERFECT_FLAGS_AFRICA");
                                    achievements.unlockAchievement(StringLookup.lookupId(2103));
                                }
                                break;
                            case 2:
                                Analytics.getInstance().trackTiming("FQ_LEADERBOARD_FLAGS_AMERICA", 2L, bestScore);
                                achievements.loadPlayerScore(StringLookup.lookupId(2119), bestScore);
                                if (perfectRounds == 10) {
                                    Analytics.getInstance().trackEvent("FQ_ACHIEVEMENT_PERFECT_FLAGS_AMERICA");
                                    achievements.unlockAchievement(StringLookup.lookupId(2104));
                                }
                                break;
                            case 3:
                                Analytics.getInstance().trackTiming("FQ_LEADERBOARD_FLAGS_ASIA", 3L, bestScore);
                                achievements.loadPlayerScore(StringLookup.lookupId(2120), bestScore);
                                if (perfectRounds == 10) {
                                    Analytics.getInstance().trackEvent("FQ_ACHIEVEMENT_PERFECT_FLAGS_ASIA");
                                    achievements.unlockAchievement(StringLookup.lookupId(2105));
                                }
                                break;
                            case 4:
                                Analytics.getInstance().trackTiming("FQ_LEADERBOARD_FLAGS_EUROPE", 4L, bestScore);
                                achievements.loadPlayerScore(StringLookup.lookupId(2121), bestScore);
                                if (perfectRounds == 10) {
                                    Analytics.getInstance().trackEvent("FQ_ACHIEVEMENT_PERFECT_FLAGS_EUROPE");
                                    achievements.unlockAchievement(StringLookup.lookupId(2106));
                                }
                                break;
                            case 5:
                                Analytics.getInstance().trackTiming("FQ_LEADERBOARD_FLAGS_OCEANIA", 5L, bestScore);
                                achievements.loadPlayerScore(StringLookup.lookupId(2122), bestScore);
                                if (perfectRounds == 10) {
                                    Analytics.getInstance().trackEvent("FQ_ACHIEVEMENT_PERFECT_FLAGS_OCEANIA");
                                    achievements.unlockAchievement(StringLookup.lookupId(2107));
                                }
                                break;
                        }
                    } else if (Difficulty.isMapsMode(mode)) {
                        // Maps mode — track world + continent leaderboards
                        switch (level) {
                            case 0:
                                Analytics.getInstance().trackTiming("FQ_LEADERBOARD_MAPS_WORLD", 0L, bestScore);
                                achievements.loadPlayerScore(StringLookup.lookupId(2123), bestScore);
                                if (perfectRounds == 10) {
                                    Analytics.getInstance().trackEvent("FQ_ACHIEVEMENT_PERFECT_MAPS_WORLD");
                                    achievements.unlockAchievement(StringLookup.lookupId(2108));
                                }
                                break;
                            case 1:
                                Analytics.getInstance().trackTiming("FQ_LEADERBOARD_MAPS_AFRICA", 1L, bestScore);
                                achievements.loadPlayerScore(StringLookup.lookupId(2124), bestScore);
                                if (perfectRounds == 10) {
                                    Analytics.getInstance().trackEvent("FQ_ACHIEVEMENT_PERFECT_MAPS_AFRICA");
                                    achievements.unlockAchievement(StringLookup.lookupId(2109));
                                }
                                break;
                            case 2:
                                Analytics.getInstance().trackTiming("FQ_LEADERBOARD_MAPS_AMERICA", 2L, bestScore);
                                achievements.loadPlayerScore(StringLookup.lookupId(2125), bestScore);
                                if (perfectRounds == 10) {
                                    Analytics.getInstance().trackEvent("FQ_ACHIEVEMENT_PERFECT_MAPS_AMERICA");
                                    achievements.unlockAchievement(StringLookup.lookupId(2110));
                                }
                                break;
                            case 3:
                                Analytics.getInstance().trackTiming("FQ_LEADERBOARD_MAPS_ASIA", 3L, bestScore);
                                achievements.loadPlayerScore(StringLookup.lookupId(2126), bestScore);
                                if (perfectRounds == 10) {
                                    Analytics.getInstance().trackEvent("FQ_ACHIEVEMENT_PERFECT_MAPS_ASIA");
                                    achievements.unlockAchievement(StringLookup.lookupId(2111));
                                }
                                break;
                            case 4:
                                Analytics.getInstance().trackTiming("FQ_LEADERBOARD_MAPS_EUROPE", 4L, bestScore);
                                achievements.loadPlayerScore(StringLookup.lookupId(2127), bestScore);
                                if (perfectRounds == 10) {
                                    Analytics.getInstance().trackEvent("FQ_ACHIEVEMENT_PERFECT_MAPS_EUROPE");
                                    achievements.unlockAchievement(StringLookup.lookupId(2112));
                                }
                                break;
                            case 5:
                                Analytics.getInstance().trackTiming("FQ_LEADERBOARD_MAPS_OCEANIA", 5L, bestScore);
                                achievements.loadPlayerScore(StringLookup.lookupId(2128), bestScore);
                                if (perfectRounds == 10) {
                                    Analytics.getInstance().trackEvent("FQ_ACHIEVEMENT_PERFECT_MAPS_OCEANIA");
                                    achievements.unlockAchievement(StringLookup.lookupId(2113));
                                }
                                break;
                        }
                    }
                }
            }

            // Refill the remaining pool from the full word list
            remainingWords = new ArrayList<>(allWords);
            SetupFlag.getInstance().setFlag();
            return;
        }

        // Start next round
        correctButtonIndex = random.nextInt(4) + 1;
        roundDuration = 1000;
        attemptsThisRound = 0;
        timeLeft = 250;
        suspended = false;
        skipped = false;
        roundNumber++;
        nextButton.setVisibility(View.GONE);

        // Precondition: the draws below need at least four words in the pool. The pool shrinks by
        // one each round, so round 10 has n - 9 words and a 10-round game needs at least 13 words.
        ArrayList<Board> pool = new ArrayList<>(remainingWords);
        Collections.shuffle(pool);
        Board word = pool.get(random.nextInt(pool.size()));

        // Game id 16 passes true as getLabel's second argument; every label in this round uses the
        // same flag.
        boolean useAlt = GameSettings.getInstance().getGameId() == 16;

        // Correct answer
        correctAnswer = new AnswerOption(word.getLabel(langIndex, useAlt), word.getLabel(langIndex, useAlt), word.getImageResId(), false);
        // Removing the word from the local pool keeps it from being drawn as a decoy; removing it
        // from remainingWords keeps it from being the correct answer again this game.
        pool.remove(word);
        remainingWords.remove(word);

        // Decoy A
        Board decoy = pool.get(random.nextInt(pool.size()));
        // Decoys are compared by label text, not by object, so a different word with the same
        // label as the answer is drawn again. This loop only ends if the pool holds such a
        // differing label.
        while (decoy.getLabel(langIndex, useAlt).equals(correctAnswer.getAnswerKey())) {
            decoy = pool.get(random.nextInt(pool.size()));
        }
        // Decoys need only display text: the key is empty and the image is 0.
        decoyAnswerA = new AnswerOption("", decoy.getLabel(langIndex, useAlt), 0, false);
        // Removed so that decoy B is drawn from the remaining words.
        pool.remove(decoy);

        // Decoy B
        decoy = pool.get(random.nextInt(pool.size()));
        while (decoy.getLabel(langIndex, useAlt).equals(correctAnswer.getAnswerKey()) || decoy.getLabel(langIndex, useAlt).equals(decoyAnswerA.getDisplayText())) {
            decoy = pool.get(random.nextInt(pool.size()));
        }
        decoyAnswerB = new AnswerOption("", decoy.getLabel(langIndex, useAlt), 0, false);
        pool.remove(decoy);

        // Decoy C
        decoy = pool.get(random.nextInt(pool.size()));
        // Decoy C must differ in label from the answer and from both earlier decoys; the pool is
        // local and discarded afterwards, so C is not removed.
        while (decoy.getLabel(langIndex, useAlt).equals(correctAnswer.getAnswerKey())
                || decoy.getLabel(langIndex, useAlt).equals(decoyAnswerA.getDisplayText())
                || decoy.getLabel(langIndex, useAlt).equals(decoyAnswerB.getDisplayText())) {
            decoy = pool.get(random.nextInt(pool.size()));
        }
        decoyAnswerC = new AnswerOption("", decoy.getLabel(langIndex, useAlt), 0, false);

        // The options and correctButtonIndex are now set, so the buttons can be painted.
        updateButtonLabels();
    }

    // ── Visual feedback ─────────────────────────────────────────────────────

    /** Disable a wrong button and highlight it in the game action colour. */
    private void markWrongAnswer(int buttonIndex) {
        // Any index outside 1..4 changes nothing; the button stays disabled until
        // updateButtonLabels enables it again.
        switch (buttonIndex) {
            case 1:
                answerButtonA.setEnabled(false);
                answerButtonA.setBackgroundColor(resources.getColor(ColorRes.theme_game_action));
                answerButtonA.setTextColor(resources.getColor(ColorRes.white));
                break;
            case 2:
                answerButtonB.setEnabled(false);
                answerButtonB.setBackgroundColor(resources.getColor(ColorRes.theme_game_action));
                answerButtonB.setTextColor(resources.getColor(ColorRes.white));
                break;
            case 3:
                answerButtonC.setEnabled(false);
                answerButtonC.setBackgroundColor(resources.getColor(ColorRes.theme_game_action));
                answerButtonC.setTextColor(resources.getColor(ColorRes.white));
                break;
            case 4:
                answerButtonD.setEnabled(false);
                answerButtonD.setBackgroundColor(resources.getColor(ColorRes.theme_game_action));
                answerButtonD.setTextColor(resources.getColor(ColorRes.white));
                break;
        }
    }

    /** Disable the correct button and highlight it in accent colour. */
    private void markCorrectAnswer(int buttonIndex) {
        // Same index mapping as markWrongAnswer, but it uses the accent colour.
        switch (buttonIndex) {
            case 1:
                answerButtonA.setEnabled(false);
                answerButtonA.setBackgroundColor(resources.getColor(ColorRes.theme_accent));
                answerButtonA.setTextColor(resources.getColor(ColorRes.white));
                break;
            case 2:
                answerButtonB.setEnabled(false);
                answerButtonB.setBackgroundColor(resources.getColor(ColorRes.theme_accent));
                answerButtonB.setTextColor(resources.getColor(ColorRes.white));
                break;
            case 3:
                answerButtonC.setEnabled(false);
                answerButtonC.setBackgroundColor(resources.getColor(ColorRes.theme_accent));
                answerButtonC.setTextColor(resources.getColor(ColorRes.white));
                break;
            case 4:
                answerButtonD.setEnabled(false);
                answerButtonD.setBackgroundColor(resources.getColor(ColorRes.theme_accent));
                answerButtonD.setTextColor(resources.getColor(ColorRes.white));
                break;
        }
    }

    /**
     * Forces a refresh so the latest value is read, then returns the largest of the live score,
     * bestScore and roundBonus; a score of 3200 with best 4100 and bonus 0 gives 4100.
     */
    public long getFinalScore() {
        scoreView.refresh(true);
        return Math.max(scoreView.getValue(), Math.max(bestScore, roundBonus));
    }

    /** Bind all UI views and callbacks required for gameplay. */
    public void bindViews(
            CardView resultCard,
            LinearLayout buttonsLayout,
            BaseFragment.ActivityCallbacks achievements,
            boolean showHints,
            Typeface typeface,
            int langIndex,
            Resources resources,
            ImageView questionImage,
            Button nextButton,
            Button answerButtonA,
            Button answerButtonB,
            Button answerButtonC,
            Button answerButtonD,
            int startValue,
            TextView scoreLabel,
            ScoreView scoreView,
            ProgressBar timerBar,
            Random random,
            int mode) {
        // The toolbar and message view come from the ToolbarViews singleton, not from the
        // parameters.
        this.toolbar = ToolbarViews.getInstance().getToolbar();
        this.messageView = ToolbarViews.getInstance().getGameMessageText();
        this.resultCard = resultCard;
        this.buttonsLayout = buttonsLayout;
        this.achievements = achievements;
        this.showHints = showHints;
        this.typeface = typeface;
        this.langIndex = langIndex;
        this.resources = resources;
        this.questionImage = questionImage;
        this.nextButton = nextButton;
        this.answerButtonA = answerButtonA;
        this.answerButtonB = answerButtonB;
        this.answerButtonC = answerButtonC;
        this.answerButtonD = answerButtonD;
        this.startValue = startValue;
        this.scoreLabel = scoreLabel;
        this.scoreView = scoreView;
        this.timerBar = timerBar;
        this.random = random;
        this.mode = mode;
        // The starting value doubles as the level that picks the game-id-26 leaderboard.
        this.level = startValue;

        // Game id 26: accent score colours and a mode-specific image background
        if (GameSettings.getInstance().getGameId() == 26) {
            scoreLabel.setTextColor(GameSettings.getInstance().getContext().getResources().getColor(ColorRes.accent));
            scoreView.setTextColor(GameSettings.getInstance().getContext().getResources().getColor(ColorRes.accent));

            // Flags mode pads the image vertically four times as much as horizontally; for a
            // padding of 20 that is 10 on each side and 40 top and bottom. Maps mode pads 10 all
            // round.
            int padding = GameSettings.getInstance().getContext().getResources().getDimensionPixelSize(DimenRes.guess_score);
            if (Difficulty.isFlagsMode(mode)) {
                ((ViewGroup) questionImage.getParent()).setBackgroundColor(Color.TRANSPARENT);
                questionImage.setPadding(padding / 2, padding * 2, padding / 2, padding * 2);
                scoreView.setBackgroundColor(-571412240);
            } else if (Difficulty.isMapsMode(mode)) {
                ((ViewGroup) questionImage.getParent()).setBackgroundColor(Color.WHITE);
                questionImage.setPadding(padding / 2, padding / 2, padding / 2, padding / 2);
                scoreView.setBackgroundColor(-570425345);
            }
        }
    }

    /**
     * The last argument is 1 for positive points and 2 for zero or negative ones, so a zero time
     * bonus is sent as type 2.
     */
    public void addScore(int points) {
        scoreView.addScore(points, 1, 0, points > 0 ? 1 : 2);
        scoreView.refresh(false);
    }

    /** Refresh button labels and show the correct image. */
    private void updateButtonLabels() {
        // Only the correct option's image is shown; the decoys have none.
        questionImage.setImageResource(correctAnswer.getImageResId());

        if (GameSettings.getInstance().getGameId() == 16) {
            // The image is tinted fully white.
            questionImage.setColorFilter(Color.WHITE);
        }

        String marker = "";
        String suffix = "";
        // With markers on, the correct button gets "*" and marked decoys get "#"; otherwise both
        // stay empty.
        if (AppConfig.showMarkers) {
            marker = "*";
            suffix = "#";
        }

        // Enables the buttons again, since the previous round disabled all of them on a correct
        // answer.
        nextButton.setEnabled(true);
        answerButtonA.setEnabled(true);
        answerButtonB.setEnabled(true);
        answerButtonC.setEnabled(true);
        answerButtonD.setEnabled(true);

        // Resets the colours that markWrongAnswer and markCorrectAnswer left from the previous
        // round.
        answerButtonA.setBackgroundColor(resources.getColor(ColorRes.theme_primary));
        answerButtonB.setBackgroundColor(resources.getColor(ColorRes.theme_primary));
        answerButtonC.setBackgroundColor(resources.getColor(ColorRes.theme_primary));
        answerButtonD.setBackgroundColor(resources.getColor(ColorRes.theme_primary));
        answerButtonA.setTextColor(resources.getColor(ColorRes.white));
        answerButtonB.setTextColor(resources.getColor(ColorRes.white));
        answerButtonC.setTextColor(resources.getColor(ColorRes.white));
        answerButtonD.setTextColor(resources.getColor(ColorRes.white));

        // Each case fills all four buttons. For example, index 3 puts the answer on C, decoy A on
        // B, decoy B on A and decoy C on D.
        switch (correctButtonIndex) {
            case 1:
                answerButtonA.setText("" + correctAnswer.getAnswerKey() + marker);
                answerButtonB.setText("" + decoyAnswerA.getDisplayText() + (decoyAnswerA.isMarked() ? suffix : ""));
                answerButtonC.setText("" + decoyAnswerB.getDisplayText() + (decoyAnswerB.isMarked() ? suffix : ""));
                answerButtonD.setText("" + decoyAnswerC.getDisplayText() + (decoyAnswerC.isMarked() ? suffix : ""));
                break;
            case 2:
                answerButtonB.setText("" + correctAnswer.getAnswerKey() + marker);
                answerButtonA.setText("" + decoyAnswerA.getDisplayText() + (decoyAnswerA.isMarked() ? suffix : ""));
                answerButtonC.setText("" + decoyAnswerB.getDisplayText() + (decoyAnswerB.isMarked() ? suffix : ""));
                answerButtonD.setText("" + decoyAnswerC.getDisplayText() + (decoyAnswerC.isMarked() ? suffix : ""));
                break;
            case 3:
                answerButtonC.setText("" + correctAnswer.getAnswerKey() + marker);
                answerButtonB.setText("" + decoyAnswerA.getDisplayText() + (decoyAnswerA.isMarked() ? suffix : ""));
                answerButtonA.setText("" + decoyAnswerB.getDisplayText() + (decoyAnswerB.isMarked() ? suffix : ""));
                answerButtonD.setText("" + decoyAnswerC.getDisplayText() + (decoyAnswerC.isMarked() ? suffix : ""));
                break;
            case 4:
                answerButtonD.setText("" + correctAnswer.getAnswerKey() + marker);
                answerButtonB.setText("" + decoyAnswerA.getDisplayText() + (decoyAnswerA.isMarked() ? suffix : ""));
                answerButtonC.setText("" + decoyAnswerB.getDisplayText() + (decoyAnswerB.isMarked() ? suffix : ""));
                answerButtonA.setText("" + decoyAnswerC.getDisplayText() + (decoyAnswerC.isMarked() ? suffix : ""));
                break;
        }
    }

    /** Returns remaining time in the current round (0 = expired). */
    public int getTimeLeft() {
        // Ranges from 250 at round start down to 0.
        return timeLeft;
    }

    private void initialize(Context context) {
        roundOver = false;
    }

    public void setRoundBonus(int bonus) {
        // Read only by getFinalScore as a lower bound on the reported score.
        roundBonus = bonus;
    }

    /** Initialise game state and begin the first round. */
    public void startGame(ArrayList<Board> words, int levelIndex, String title) {
        // Resets the counters, installs the listeners, sets visibility and the timer bar, copies
        // the pool and builds round 1; bestScore is kept.
        allWords = words;
        this.title = title;
        this.levelIndex = levelIndex;
        roundNumber = 0;
        roundDuration = 0;
        totalPoints = 0;
        attemptsThisRound = 0;
        wrongTotal = 0;
        perfectRounds = 0;
        totalRounds = 10;

        // Starts the score view from totalPoints, which is 0 here.
        scoreView.setTotal(totalPoints);
        // Each listener receives this controller.
        scoreView.setOnScoreUpdatedListener(new GameScoreListener(this));
        answerButtonA.setOnClickListener(new Answer1ClickListener(this));
        answerButtonB.setOnClickListener(new Answer2ClickListener(this));
        answerButtonC.setOnClickListener(new Answer3ClickListener(this));
        answerButtonD.setOnClickListener(new Answer4ClickListener(this));

        buttonsLayout.setVisibility(View.VISIBLE);
        questionImage.setVisibility(View.VISIBLE);
        nextButton.setVisibility(View.GONE);
        answerButtonA.setVisibility(View.VISIBLE);
        answerButtonB.setVisibility(View.VISIBLE);
        answerButtonC.setVisibility(View.VISIBLE);
        answerButtonD.setVisibility(View.VISIBLE);
        messageView.setVisibility(View.GONE);
        resultCard.setVisibility(View.GONE);
        roundOver = false;

        // With the timer setting off, the bar becomes INVISIBLE and keeps its space, while the
        // score views become GONE.
        if (Settings.getInstance().isTimer()) {
            timerBar.setVisibility(View.VISIBLE);
            scoreLabel.setVisibility(View.VISIBLE);
            scoreView.setVisibility(View.VISIBLE);
        } else {
            timerBar.setVisibility(View.INVISIBLE);
            scoreLabel.setVisibility(View.GONE);
            scoreView.setVisibility(View.GONE);
        }

        // 250 matches the value advanceRound gives timeLeft each round.
        timerBar.setMax(250);
        timerBar.setProgress(250);

        // A copy, so removals in advanceRound leave the caller's list and allWords unchanged.
        remainingWords = new ArrayList<>(allWords);
        advanceRound();
    }

    public void setSuspended(boolean suspended) {
        // Pauses tick until set false or until the next advanceRound clears it.
        this.suspended = suspended;
    }

    /** One tick of the countdown timer. */
    public void tick() {
        // The countdown pauses once the round is answered, and also while the score view is
        // enabled, the message view is visible or the round is suspended.
        if (!answered && !scoreView.isEnabled() && messageView.getVisibility() != View.VISIBLE && !suspended) {
            // Counts down one step per call, but only while none of the pause conditions hold.
            timeLeft--;
        }

        // Holds timeLeft at 0 after it runs out, so the time bonus is never below -250.
        if (timeLeft < 0) {
            timeLeft = 0;
        }

        if (!roundOver) {
            toolbar.setTitle(title);
            // Fills the round format resource with roundNumber and totalRounds, for example round
            // 3 of 10.
            toolbar.setSubtitle(String.format("" + resources.getText(StringIds.dg_round_of), roundNumber, totalRounds));
        }
    }
}
