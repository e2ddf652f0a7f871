/*
 * Runs a wheel-spinning word-guessing game inside a custom View. A fling spins a wheel bitmap, and
 * onDraw slows it frame by frame. When the wheel stops, the segment under the pin either arms the
 * keyboard for one letter guess or applies a special effect and lets the player spin again. setup
 * must supply the surrounding widgets and loadBitmaps must have run before startNewRound resets
 * lives and score and hands over to nextRound to pick a word. onLetterGuessed scores correct
 * letters by segment value and match count and costs a life for a miss, while onDraw rebuilds the
 * masked word, detects a solved word or zero lives, and draws hearts, labels, wheel and pin.
 * Bitmaps, level and heart limits are static and shared by every instance; the rest of the game
 * state sits in instance fields that onDraw, the gesture listener and the guess handler all read
 * and write.
 */
package com.nornelio.wordsbase;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.inputmethodservice.KeyboardView;
import android.os.Build;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import com.nornelio.wordsbase.app.GameSettings;
import com.nornelio.wordsbase.common.AppConfig;
import com.nornelio.wordsbase.common.BaseFragment.ActivityCallbacks;
import com.nornelio.wordsbase.data.LevelLoader;
import com.nornelio.wordsbase.grid.Board;
import com.nornelio.wordsbase.grid.Difficulty;
import com.nornelio.wordsbase.grid.StringLookup;
import com.nornelio.wordsbase.grid.WordGroup;
import com.nornelio.wordsbase.ui.Analytics;
import com.nornelio.wordsbase.ui.SetupFlag;
import com.nornelio.wordsbase.ui.ToolbarViews;
import com.nornelio.wordsbase.view.ScoreView;
import com.nornelio.wordsbase.view.ToastHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;
import java.util.Random;

/**
 * Touch handling goes through onTouch into a GestureDetector rather than through performClick,
 * which is why the accessibility lint warning is suppressed.
 */
@SuppressLint("ClickableViewAccessibility")
public class GameViewWheelOfLuck extends View implements View.OnTouchListener
{

    /**
     * Static so that the nested WheelSegments and the static isHardMode can read the difficulty
     * without an instance; setup writes it, and startNewRound passes it to LevelLoader.
     */
    private static int level = 0;
    /**
     * Set by scaleBitmaps to the ratio between the view height and the wheel's original height,
     * and also used to shift the pin down by 50 scaled pixels so it overlaps the wheel rim.
     */
    private static float scaleFactor = 1;
    /**
     * Number of heart slots drawn. startNewRound resets it to 8 or 10, but a bonus life that
     * pushes lives above it raises it, so an extra empty or full heart slot appears.
     */
    private static int maxLives = 8;
    private static int heartsPerRow = 4;

    /**
     * Picked again on every frame in onDraw, choosing between the normal and hard wheel images.
     */
    private static Bitmap currentWheelBitmap;
    private static Bitmap wheelBitmap;
    private static Bitmap wheelHardBitmap;

    private static Bitmap  pinBitmap;
    private static Bitmap  heartOnBitmap;
    private static Bitmap  heartOffBitmap;

    /**
     * Both flags are static, so loading and scaling happen once per process; a later view reuses
     * the sizes computed for the height of the first view that drew.
     */
    private static boolean bitmapsLoaded = false;
    private static boolean bitmapsScaled = false;

    private float textSize = 16;

    private Board           currentWord = null;
    /**
     * Current answer in upper case with surrounding whitespace trimmed; onDraw rebuilds display
     * from it on every frame.
     */
    private String          word = "";
    private String          display = "";
    /**
     * Characters that onDraw shows instead of an underscore; nextRound seeds it with punctuation
     * and digits, and correct guesses add the letter plus its accented forms.
     */
    private ArrayList<String> guessedLetters = new ArrayList<String>();
    private ArrayList<String> wrongLetters = new ArrayList<String>();
    private String wrongText = "";
    private String titleSuffix = "";
    private boolean sfxEnabled = false;
    private int       hintLevel = 0;

    private Paint     centerPaint = null;
    private Paint     leftPaint   = null;
    private Paint     rightPaint  = null;
    private Paint     titlePaint  = null;
    private Paint     bitmapPaint  = null;
    private Paint     shadowPaint  = null;

    /**
     * Size of guessedLetters right after seeding, so that a larger size means at least one real
     * letter was guessed.
     */
    private int guessedCount = 0;

    private boolean wordPending = false;
    /**
     * onDraw draws nothing and keeps invalidating until nextRound sets this.
     */
    private boolean roundActive = false;
    private boolean resetPending = false;
    /**
     * Stays true from the first frame with zero lives until startNewRound, which nextRound calls
     * when it sees this flag.
     */
    private boolean gameLost = false;
    /**
     * Set when the word has no blanks left, so the win reward in onDraw runs only once per word;
     * nextRound clears it.
     */
    private boolean roundWon = false;
    private boolean hasBlanks = false;
    private boolean scoreSubmitted = false;

    private Resources resources = null;

    private ActivityCallbacks achievements = null;

    private TextView wordView = null;
    private TextView hintView = null;
    private CardView resultCard = null;
    private TextView actionButton = null;
    private KeyboardView keyboard = null;
    private TextView totalLabel = null;
    private ScoreView scoreView = null;

    private Typeface typeface = null;

    /**
     * Stored in dp here and converted to pixels by initPaints using the display density.
     */
    private float margin = 6;

    private Random random = new Random();

    private GestureDetector gestureDetector = null;

    /**
     * Groups loaded for the current level; wordIndex selects the group whose label is drawn at the
     * bottom left.
     */
    private ArrayList<WordGroup> wordLists = null;
    private ArrayList<Board>    wordPool = null;

    private Locale locale = null;

    private int wordIndex = 0;
    private int wordCursor = 0;

    /**
     * True while the wheel is still decelerating; the first frame after it stops sees this flag
     * and applies the segment result exactly once.
     */
    private boolean wheelStopping = false;
    /**
     * Gate for the fling handler; it is cleared when a spin starts and is set again after a
     * special segment or after a letter guess.
     */
    private boolean canSpin = false;
    /**
     * Mirrors whether showControls last enabled the keyboard; callers query it through
     * isInputEnabled.
     */
    private boolean inputEnabled = false;
    private boolean sectorChanged = false;

    /**
     * Spins on the current word, reset by nextRound; while zero, the segment label is hidden and
     * no stop result is applied.
     */
    private int spinCount = 0;
    /**
     * roundCount counts every spin in the game and wordCount every word started, and both are only
     * reported by submitScore.
     */
    private int roundCount = 0;
    private int wordCount = 0;
    private int lives  = 0;
    /**
     * Index of the 15-degree slot under the pin on the last frame; any change plays the tick sound
     * and tilts the pin.
     */
    private int sector = 0;
    private int lastSector = 0;
    /**
     * Total rotation in degrees, never wrapped, so it can grow large or go negative with
     * counter-clockwise spins; WheelSegments and the sector code take it modulo 360.
     */
    private float angle = 0;
    /**
     * Signed degrees added to angle per frame; its sign matches spinDirection, which is +1 or -1
     * while spinning.
     */
    private float velocity = 0;
    private int spinDirection = 0;

    /**
     * True only with a visible hardware QWERTY keyboard, and only then are wrong letters drawn on
     * the canvas.
     */
    private boolean hardKeyboard = false;

    /**
     * Both constructors route through initPaints so paints, density-scaled sizes and the gesture
     * detector exist before the first draw.
     */
    public GameViewWheelOfLuck(Context context)
    {
        super(context);
        initPaints(context);
    }

    /**
     * Hard mode needs both the extended configuration and a level that Difficulty classes as hard;
     * it decides the wheel image, the segment table and the leaderboard.
     */
    private static boolean isHardMode()
    {
        return AppConfig.isExtended() && Difficulty.isHard(level);
    }

    /**
     * Requires setup to have supplied scoreView, totalLabel, wordView and resultCard, since they
     * are used without null checks.
     */
    public void startNewRound()
    {
        roundActive = false;

        // The toolbar title is cleared on a best-effort basis, and any failure reaching the
        // toolbar is swallowed so the game still starts.
        try
        {
            ToolbarViews.getInstance().getToolbar().setTitle(null);
            ToolbarViews.getInstance().getToolbar().setSubtitle(null);
        }
        catch (Exception e)
        {
            // Ignore.
        }

        // Reloads the word groups for the selected dictionary and level on every new game, so a
        // changed level takes effect here.
        wordLists = LevelLoader.load(
                getContext(),
                GameSettings.getInstance().getDictionary(),
                GameViewWheelOfLuck.level);

        scoreView.setTotal(0);
        // Replaces any previous listener, so score updates no longer reach earlier callbacks.
        scoreView.setOnScoreUpdatedListener(new ScoreViewNoOpListener(this));

        // Extended mode has 10 hearts in two rows of 5, and otherwise 8 hearts in two rows of 4.
        if(AppConfig.isExtended())
        {
            maxLives = 10;
            heartsPerRow = 5;
        }
        else
        {
            maxLives = 8;
            heartsPerRow = 4;
        }

        lives = maxLives;
        resetPending = false;
        gameLost = false;
        roundWon = false;
        scoreSubmitted = false;

        roundCount = 0;
        wordCount = 0;

        totalLabel.setVisibility(VISIBLE);
        scoreView.setVisibility(VISIBLE);
        wordView.setVisibility(VISIBLE);

        // Demo mode fakes a game in progress: for example with 8 hearts, nextInt(6) + 1 gives 1 to
        // 6 lives, and the total is a random multiple of 50 from 0 to 9950.
        if(AppConfig.demoMode)
        {
            Random rng = new Random();

            resultCard.setVisibility(GONE);

            lives = rng.nextInt(maxLives - 2) + 1;
            scoreView.setTotal(rng.nextInt(200) * 50);
        }

        // nextRound sees gameLost already cleared above, so it picks a word instead of recursing
        // back here.
        nextRound();
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        // Until a round is active and every bitmap is decoded, the view schedules another frame
        // and draws nothing.
        if(!roundActive
                || wheelBitmap == null
                || wheelHardBitmap == null
                || pinBitmap == null
                || heartOnBitmap == null
                || heartOffBitmap == null)
        {
            invalidate();
            return;
        }

        // Scaling is delayed until the first real draw because it needs getHeight, which is zero
        // before layout.
        if(!bitmapsScaled)
            scaleBitmaps();

        if(AppConfig.isExtended())
        {
            if (isHardMode()) currentWheelBitmap = wheelHardBitmap;
            else currentWheelBitmap = wheelBitmap;
        }
        else
            currentWheelBitmap = wheelBitmap;

        // Friction grows with speed and always pushes against spinDirection. For example, a
        // velocity of 20 loses 0.4 per frame until it drops below 15, then 0.2 until below 7, then
        // 0.1 until it reaches or crosses zero.
        if(velocity != 0)
        {
            if(Math.abs(velocity) < 7)
            {
                velocity += -spinDirection * 0.1F;
            }

            else if(Math.abs(velocity) < 15)
            {
                velocity += -spinDirection * 0.2F ;
            }

            else if(Math.abs(velocity) < 30)
            {
                velocity += -spinDirection * 0.4F;
            }

            else if(Math.abs(velocity) < 45)
            {
                velocity += -spinDirection * 0.7F;
            }

            else
            {
                velocity += -spinDirection * 0.95F;
            }

            // The rotation uses the already reduced velocity, so the last step can be slightly
            // past zero before the stop branch resets velocity.
            angle += velocity;
        }

        display = "";

        hasBlanks = false;

        // justLost marks only the single frame on which zero lives is first noticed, so the sound,
        // achievement and score submission below run once.
        boolean justLost = false;
        if (lives == 0 && !gameLost)
        {
            gameLost = true;
            justLost = true;
        }

        int spaceCount = 0;

        for (int i = 0; i < word.length(); i++)
        {

            // Once the game is lost every letter is shown, which reveals the full answer.
            if (!guessedLetters.contains(word.charAt(i) + "") && !gameLost)
            {
                hasBlanks = true;
                display += " _";
            } else
            {
                display += " " + word.charAt(i);
            }

            // Every 12 characters of a word longer than 12, the display is cut at the last double
            // space, which comes from a space in the word, and a newline goes in; without one,
            // ellipsis marks and a newline are appended.
            spaceCount++;

			/*
			Multi line word display
			 */
            if (spaceCount % 12 == 0 && word.length() > 12)
            {
                int lastSpacePosition = display.lastIndexOf("  ");
                if (lastSpacePosition != -1)
                {
                    display = display.substring(0, lastSpacePosition - 1)
                            + "\n"
                            + display.substring(lastSpacePosition + 2, display.length());
                } else
                {
                    display += " ...\n...";
                }
            }
        }

        // Each character was prefixed with a space, so the first space is removed to avoid a
        // leading blank.
        display = display.replaceFirst(" ", "");

        wordView.setText(display);

        // Word finished successfully. roundWon keeps a later redraw from granting it again.
        if (!hasBlanks && !gameLost && !roundWon)
        {
            if (achievements != null)
            {
                Analytics.getInstance().trackEvent("WL_ACHIEVEMENT_COUNT_100");
                Analytics.getInstance().trackEvent("WL_ACHIEVEMENT_COUNT_50");
                Analytics.getInstance().trackEvent("WL_ACHIEVEMENT_COUNT_10");

                achievements.incrementAchievement(
                        StringLookup.get(606), // 100 Words
                        1);

                achievements.incrementAchievement(
                        StringLookup.get(605), // 50 Words
                        1);

                achievements.incrementAchievement(
                        StringLookup.get(604), // 10 Words
                        1);
            }

            roundWon = true;
            if (sfxEnabled)
                SoundPlayer.play(5);
            // Solving a word also grants a life, and the heart count grows if this goes above the
            // current maximum.
            lives++;
            if(lives > maxLives)
                maxLives = lives;
        }

        // Either outcome disables spinning and brings up the result card whose button text tells
        // the host whether a new game or the next word follows.
        if (gameLost || roundWon)
        {
            canSpin = false;

            showControls(false);

            resultCard.setVisibility(VISIBLE);
            hintView.setVisibility(GONE);

            if (gameLost)
            {
                actionButton.setText(resources.getString(StringIds.wl_new_game));

                totalLabel.setVisibility(GONE);
                scoreView.setVisibility(GONE);
                wordView.setText("");
                keyboard.setVisibility(INVISIBLE);

                // Sets a flag in SetupFlag's singleton once a game has been lost.
                SetupFlag.getInstance().setFlag();

                canvas.drawText(
                        "TOTAL $" + scoreView.getValue(),
                        getWidth() / 2,
                        getHeight() * 3 / 8,
                        titlePaint);

                canvas.drawText(
                        resources.getText(StringIds.wl_word_was) + "",
                        getWidth() / 2,
                        getHeight() * 5 / 8,
                        centerPaint);

                canvas.drawText(word,
                        getWidth() / 2,
                        getHeight() * 6 / 8,
                        titlePaint);

                // A lost game both unlocks the puzzle achievement and submits the total, but only
                // on the justLost frame.
                if(justLost && achievements != null)
                {
                    Analytics.getInstance().trackEvent("WL_ACHIEVEMENT_FINISH_PUZZLE");

                    achievements.unlockAchievement(
                            StringLookup.get(601)); // Finish a puzzle.

                    submitScore();
                }

                if (justLost && sfxEnabled)
                    SoundPlayer.play(4);
                // The lost screen stops drawing here, so the wheel, hearts and labels are not
                // drawn on top of the summary.
                return;
            }

            if (roundWon)
            {
                actionButton.setText(resources.getString(StringIds.wl_next));
            }
        }

        wrongText = "";

        // The second check is true as soon as any letter beyond the seeded punctuation and digits
        // has been guessed.
        if (wrongLetters.size() > 0 || guessedLetters.size() - guessedCount > 0)
        {
            for (String letter : wrongLetters)
            {
                wrongText = wrongText + " - " + letter;
            }

            wrongText = wrongText.replaceFirst(" - ", "");

            if(hardKeyboard)
                canvas.drawText(
                        wrongText,
                        margin,
                        getHeight() - textSize * 5 / 4,
                        leftPaint);
        }

        // The group label at the hint level chosen in setup, plus the debug suffix that shows the
        // answer.
        canvas.drawText(
                wordLists.get(wordIndex).getLabel(hintLevel) + titleSuffix,
                margin,
                getHeight() - margin,
                leftPaint);

        // Labels the segment under the pin, using the same values that the stop handler below acts
        // on; negative values are special segments and the rest are dollar amounts.
        if (spinCount > 0)
        {
            switch (WheelSegments.valueAt(angle))
            {
                case -5:
                    canvas.drawText(
                            resources.getText(StringIds.wl_multiplicator3).toString(),
                            getWidth() - margin,
                            getHeight() - margin,
                            rightPaint);
                    break;

                case -4:
                    canvas.drawText(
                            resources.getText(StringIds.wl_multiplicator2).toString(),
                            getWidth() - margin,
                            getHeight() - margin,
                            rightPaint);
                    break;

                case -3:
                    canvas.drawText(
                            resources.getText(StringIds.wl_heart_win).toString(),
                            getWidth() - margin,
                            getHeight() - margin,
                            rightPaint);
                    break;

                case -2:
                    canvas.drawText(
                            resources.getText(StringIds.wl_bankrupt).toString(),
                            getWidth() - margin,
                            getHeight() - margin,
                            rightPaint);
                    break;

                case -1:
                    canvas.drawText(
                            resources.getText(StringIds.wl_heart_lose).toString(),
                            getWidth() - margin,
                            getHeight() - margin,
                            rightPaint);
                    break;

                default:
                    canvas.drawText(
                            "$" + WheelSegments.valueAt(angle),
                            getWidth() - margin,
                            getHeight() - margin,
                            rightPaint);
                    break;
            }
        }

        // Hearts fill rows left to right. For example, with 5 per row, heart index 5 moves down
        // one heart height and restarts at column 0, and indices below lives use the full heart
        // image.
        float hpos = 0;

        for(int i = 0; i < maxLives; i++)
        {
            if(i > 0
                    && i % heartsPerRow == 0)
            {
                hpos += heartOnBitmap.getHeight();
            }

            if(i < lives)
                canvas.drawBitmap(
                        heartOnBitmap,
                        margin / 2 + heartOnBitmap.getWidth() * (i % heartsPerRow),
                        margin / 2 + hpos,
                        bitmapPaint);
            else
            {
                canvas.drawBitmap(
                        heartOffBitmap,
                        margin / 2 + heartOffBitmap.getWidth() * (i % heartsPerRow),
                        margin / 2 + hpos,
                        bitmapPaint);
            }
        }

        // The rotation is undone by restore so that only the wheel turns, not the hearts or text
        // drawn earlier or the pin drawn later.
        canvas.save();

        canvas.rotate(
                angle,
                getWidth() / 2,
                getHeight() / 2);

        canvas.drawBitmap(
                currentWheelBitmap,
                getWidth() / 2 - currentWheelBitmap.getWidth() / 2,
                getHeight() / 2 - currentWheelBitmap.getHeight() / 2,
                bitmapPaint);

        canvas.restore();

        // 24 segments of 15 degrees each.
        sector = (int) (angle + 7.5F) % 360 / 15;

        if(lastSector != sector)
        {
            lastSector = sector;
            sectorChanged = true;
        }
        else
            sectorChanged = false;

        if(sectorChanged)
        {
            if (sfxEnabled)
                SoundPlayer.play(1);

            // On a slot change the pin is drawn turned 10 degrees against the spin around a point
            // near its own position, so it looks flicked by the passing peg for that one frame.
            canvas.rotate(
                    -spinDirection * 10,
                    getWidth() / 2,
                    getHeight() / 2 - currentWheelBitmap.getHeight() / 2 - pinBitmap.getHeight() + pinBitmap.getHeight() / 4 + (50 * scaleFactor));
        }

        canvas.drawBitmap(
                pinBitmap,
                getWidth() / 2 - pinBitmap.getWidth() / 2,
                getHeight() / 2 - currentWheelBitmap.getHeight() / 2 - pinBitmap.getHeight() + (50 * scaleFactor),
                bitmapPaint);

        // As long as velocity still has the sign of spinDirection the wheel is moving, so the
        // keyboard stays dimmed with the wait hint and another frame is requested.
        if(spinDirection == 1 && velocity > 0
                || spinDirection == -1 && velocity < 0)
        {
            wheelStopping = true;

            showControls(false);
            invalidate();
        }
        else
        {
            // Only the frame that ends a real spin applies the segment; an idle redraw has
            // wheelStopping false and only zeroes velocity.
            if(spinCount > 0 && wheelStopping)
            {
                wheelStopping = false;

                // Special segments re-enable spinning without a guess, while a cash segment
                // enables the keyboard and leaves canSpin false until onLetterGuessed sets it
                // again.
                switch (WheelSegments.valueAt(angle))
                {
                    case -5:
                        if(sfxEnabled)
                            SoundPlayer.play(4);

                        // Adds twice the current total as points with a multiplier of 1; -4 below
                        // adds the current total once.
                        addScore(scoreView.getValue() * 2, 1);
                        showControls(false);

                        canSpin = true;

                        break;

                    case -4:
                        if(sfxEnabled)
                            SoundPlayer.play(4);

                        addScore(scoreView.getValue(), 1);
                        showControls(false);

                        canSpin = true;

                        break;

                    case -3:
                        if(sfxEnabled)
                            SoundPlayer.play(3);

                        showControls(false);

                        canSpin = true;

                        // A bonus life can raise maxLives, as on a solved word.
                        lives++;
                        if(lives > maxLives)
                            maxLives = lives;

                        break;

                    case -2:

                        if(achievements != null)
                        {
                            Analytics.getInstance().trackEvent("WL_ACHIEVEMENT_BANKRUPTCY");

                            achievements.unlockAchievement(
                                    StringLookup.get(603)); // Go bankrupt.
                        }

                        if(sfxEnabled)
                            SoundPlayer.play(2);

                        // This bankrupt segment sets the running total back to zero.
                        scoreView.setTotal(0);

                        showControls(false);

                        canSpin = true;

                        break;

                    case -1:

                        if(sfxEnabled)
                            SoundPlayer.play(2);

                        showControls(false);

                        canSpin = true;

                        // Losing the last life here leaves canSpin true, but the next onDraw sees
                        // zero lives and ends the game, which sets canSpin back to false.
                        lives--;
                        break;

                    default:
                        // The wheel rests on a dollar value: the keyboard is fully shown and the
                        // next guess scores that value.
                        showControls(true);
                        break;

                }

                invalidate();

            }

            velocity = 0;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        // Every touch goes to the detector, whose result becomes the listener's return value.
        return gestureDetector.onTouchEvent(event);
    }

    /**
     * Only stores the flag for callers to read back through isResetPending; nothing in this view
     * acts on it.
     */
    public void setReset(boolean value)
    {
        resetPending = value;
    }

    /**
     * Must run before the first useful draw, since onDraw waits for all five bitmaps; it uses the
     * context held by GameSettings, so it needs no view.
     */
    public static void loadBitmaps()
    {
        if (!bitmapsLoaded)
        {
            Context context = GameSettings.getInstance().getContext();
            Resources res = GameSettings.getInstance().getContext().getResources();

            // Sound slots 1 to 7 are the ids that onDraw and onLetterGuessed pass to
            // SoundPlayer.play.
            SoundPlayer.load(context, 1, WheelResourceIds.wheel);
            SoundPlayer.load(context, 2, WheelResourceIds.wheel_item_bad);
            SoundPlayer.load(context, 3, WheelResourceIds.wheel_item_good);
            SoundPlayer.load(context, 4, WheelResourceIds.wheel_finish_game);
            SoundPlayer.load(context, 5, WheelResourceIds.wheel_finish_round);
            SoundPlayer.load(context, 6, WheelResourceIds.wheel_letter_wrong);
            SoundPlayer.load(context, 7, WheelResourceIds.wheel_letter_correct);

            // Each bitmap is decoded only if still null, so the static fields keep scaled copies
            // once scaleBitmaps has replaced them.
            if(wheelBitmap == null)
                wheelBitmap = BitmapFactory.decodeResource(
                        res,
                        DrawableIds.wheel);

            if(wheelHardBitmap == null)
                wheelHardBitmap = BitmapFactory.decodeResource(
                        res,
                        DrawableIds.wheel2);

            if(pinBitmap == null)
                pinBitmap = BitmapFactory.decodeResource(
                        res,
                        DrawableIds.wheel_pin);

            if(heartOnBitmap == null)
                heartOnBitmap = BitmapFactory.decodeResource(
                        res,
                        DrawableIds.wheel_heart_on);

            if(heartOffBitmap == null)
                heartOffBitmap = BitmapFactory.decodeResource(
                        res,
                        DrawableIds.wheel_heart_off);

            bitmapsLoaded = true;
        }
    }

    /**
     * Maps a wheel angle to the value of the segment under the pin. Positive entries are dollar
     * amounts, and negative entries are the special outcomes handled in onDraw.
     */
    private static class WheelSegments
    {
        /**
         * Of the 24 normal entries, one gains a heart, one doubles, one goes bankrupt and one
         * loses a heart.
         */
        private static final int[] normalSegments = new int[] {
                450, 950, -3, 800, 600, 200,
                350, 900, -4, 750, 500, 250,
                400, 5000, -2, 1000, 650, 150,
                550, 850, -1, 700, 300, 100};

        /**
         * The hard wheel has the same cash values, but its special slots hold two heart gains and
         * two doubling entries and no bankrupt or heart-loss slot.
         */
        private static final int[] hardSegments = new int[] {
                450, 950, -3, 800, 600, 200,
                350, 900, -5, 750, 500, 250,
                400, 5000, -3, 1000, 650, 150,
                550, 850, -5, 700, 300, 100};

        /**
         * Reassigned on every call from the current difficulty instead of cached, so a level
         * change is picked up at once.
         */
        private static int[] activeTable = null;

        /**
         * 360 / 24 gives 15 degrees per segment, and half of that centres each segment on the pin.
         */
        private static float segmentAngle = (360f / normalSegments.length);

        /**
         * For example, angle 100 gives (107.5 % 360) / 15 = 7.17, so index 7. Angle -100 gives
         * -107.5 / 15 truncated to -7, and (24 - 7) % 24 = 17, so index 17. Adding the length
         * keeps negative angles in range.
         */
        public static int valueAt(float angle)
        {
            if (isHardMode()) activeTable = hardSegments;
            else activeTable = normalSegments;

            if(angle < 0)
                return activeTable[
                        (activeTable.length + (int)((angle - (segmentAngle / 2)) % 360 / segmentAngle))
                                % activeTable.length];
            else
                return activeTable[
                        (int)((angle + (segmentAngle / 2)) % 360 / segmentAngle)];
        }
    }

    public boolean isInputEnabled()
    {
        return inputEnabled;
    }

    /**
     * Called from onDraw on the frame the game is lost; reports rounds and words, unlocks score
     * achievements and posts the total to the normal or hard leaderboard.
     */
    public void submitScore()
    {
        long score = scoreView.getValue();

        // Totals that are not a multiple of 10 are reported under the cheat label together with
        // the round and word counts, and no achievement or leaderboard update follows.
        if(score % 10 != 0)
        {
            // Cheating
            Analytics.getInstance().trackTransaction(
                    "game",
                    "cheat",
                    "R" + "=" + roundCount + " " +
                            "W" + "=" + wordCount + " " +
                            "T" + "=" + score,
                    score);

            return;
        }

        Analytics.getInstance().trackTransaction("game", "results", "rounds", roundCount);
        Analytics.getInstance().trackTransaction("game", "results", "words", wordCount);

        if (achievements != null)
        {
            // Each threshold is strict and checked on its own, so a total of 30000 unlocks the
            // 5000, 10000 and 25000 achievements in one pass but not 25000 itself at exactly
            // 25000.
            if(score > 5000)
            {
                Analytics.getInstance().trackEvent("WL_ACHIEVEMENT_SCORE_5000");

                achievements.unlockAchievement(
                        StringLookup.get(610));
            }

            if(score > 10000)
            {
                Analytics.getInstance().trackEvent("WL_ACHIEVEMENT_SCORE_10000");

                achievements.unlockAchievement(
                        StringLookup.get(611));
            }

            if(score > 25000)
            {
                Analytics.getInstance().trackEvent("WL_ACHIEVEMENT_SCORE_25000");

                achievements.unlockAchievement(
                        StringLookup.get(612));
            }

            if(score > 50000)
            {
                Analytics.getInstance().trackEvent("WL_ACHIEVEMENT_SCORE_50000");

                achievements.unlockAchievement(
                        StringLookup.get(613));
            }

            if(score > 100000)
            {
                Analytics.getInstance().trackEvent("WL_ACHIEVEMENT_SCORE_100000");

                achievements.unlockAchievement(
                        StringLookup.get(614));
            }

            if(score > 250000)
            {
                Analytics.getInstance().trackEvent("WL_ACHIEVEMENT_SCORE_250000");

                achievements.unlockAchievement(
                        StringLookup.get(616));
            }

            if(score > 500000)
            {
                Analytics.getInstance().trackEvent("WL_ACHIEVEMENT_SCORE_500000");

                achievements.unlockAchievement(
                        StringLookup.get(617));
            }

            if(score > 1000000)
            {
                Analytics.getInstance().trackEvent("WL_ACHIEVEMENT_SCORE_1000000");

                achievements.unlockAchievement(
                        StringLookup.get(618));
            }

            if(score > 10000000)
            {
                Analytics.getInstance().trackEvent("WL_ACHIEVEMENT_SCORE_10000000");

                achievements.unlockAchievement(
                        StringLookup.get(620));
            }

            // Hard-mode totals go to their own leaderboard with no upper limit, while normal
            // totals go through the cap below.
            if(isHardMode())
            {
                Analytics.getInstance().trackTiming(
                        "WL_LEADERBOARD2_TOTAL",
                        2,
                        score);

                achievements.loadPlayerScore(
                        StringLookup.get(619),
                        score);
            }
            else
            {
                Analytics.getInstance().trackTiming(
                        "WL_LEADERBOARD_TOTAL",
                        1,
                        score);

                if(score < 10000000)
                {
                    // Only submit score to the normal leadboard when below 10 million.

                    achievements.loadPlayerScore(
                            StringLookup.get(615),
                            score);
                }
                else
                {
                    // Show an info balloon instead and send the maximum score.

                    achievements.loadPlayerScore(
                            StringLookup.get(615),
                            9999999L);

                    // submitScore may be called again; scoreSubmitted
                    // stays set after the first pass, so the toast shows only once.
                    if(!scoreSubmitted)
                        ToastHelper.show(getContext(),
                                resources.getText(StringIds.wl_congratulations) + "",
                                Toast.LENGTH_LONG,
                                typeface);
                }
            }

            scoreSubmitted = true;
        }
    }

    /**
     * Turns a fling into a spin direction and starting speed; only onDown and onFling are
     * overridden.
     */
    private class WheelGestureListener extends GestureDetector.SimpleOnGestureListener
    {
        @Override
        public boolean onDown(MotionEvent e)
        {
            // Returning true for the down event lets GestureDetector go on to report the fling.
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2,
                               float velocityX, float velocityY) {

            // Flings while the wheel is spinning or waiting for a guess are ignored, but the
            // gesture is still reported as handled.
            if (canSpin)
            {
                // The dominant axis decides the direction. For example, a downward swipe ending
                // right of centre or an upward one left of centre gives +1, which turns the wheel
                // clockwise because canvas.rotate treats positive degrees as clockwise.
                if (Math.abs(velocityY) > Math.abs(velocityX))
                {
                    if (velocityY > 0)
                    {
                        if (e2.getX() > getWidth() / 2)
                            spinDirection = 1;
                        else
                            spinDirection = -1;
                    } else
                    {
                        if (e2.getX() > getWidth() / 2)
                            spinDirection = -1;
                        else
                            spinDirection = 1;
                    }

                    // The fling speed in pixels per second is divided by 100. For example, 2000
                    // becomes 20 degrees per frame before the random boost below.
                    velocity = Math.abs(velocityY / 100F);

                } else
                {
                    if (velocityX > 0)
                    {
                        if (e2.getY() > getHeight() / 2)
                            spinDirection = -1;
                        else
                            spinDirection = 1;

                    } else
                    {
                        if (e2.getY() > getHeight() / 2)
                            spinDirection = 1;
                        else
                            spinDirection = -1;
                    }

                    velocity = Math.abs(velocityX / 100F);
                }

                canSpin = false;

                // Adds a random boost of 3 to 11 (3 plus 0 to 6 plus 0 to 2), so identical flings
                // still land on different segments.
                velocity += 3 + random.nextInt(7) + random.nextInt(3);

                // Velocity was built as a magnitude, and the sign is applied only now, so it
                // matches spinDirection for the stop test in onDraw.
                velocity = (velocity * spinDirection);

                spinCount++;
                roundCount++;

                if(achievements != null)
                {
                    // The speed check uses the final signed velocity, so a very fast fling in
                    // either direction can unlock this achievement.
                    if(Math.abs(velocity) > 150)
                    {
                        Analytics.getInstance().trackEvent("WL_ACHIEVEMENT_SUPER_WHEEL_SPEED");

                        achievements.unlockAchievement(
                                StringLookup.get(602));
                    }
                }

                invalidate();
            }

            return true;
        }
    }

    /**
     * If the game is lost it restarts instead. Otherwise it chooses a random group, takes the item
     * at wordCursor after shuffling, and resets per-word state so the next spin starts a fresh
     * word.
     */
    public void nextRound()
    {
        if(gameLost)
        {
            startNewRound();
            return;
        }

        // With no groups loaded the round is never activated, so onDraw keeps waiting and draws
        // nothing.
        if(wordLists == null || wordLists.size() == 0)
            return;

        wordIndex = random.nextInt(wordLists.size());
        wordPool = wordLists.get(wordIndex).getItems();

        // The shuffle decides which item ends up at wordCursor, so the word choice is random
        // within the chosen group.
        Collections.shuffle(wordPool);

        this.currentWord = this.wordPool.get(this.wordCursor);
        currentWord.setLocale(locale);

        // The answer is upper-cased with the English locale, so the letter comparison in
        // onLetterGuessed is not affected by the device locale.
        word = currentWord.getWord().toUpperCase(Locale.ENGLISH).trim();

        if(AppConfig.debugMode)
            titleSuffix = " - " + word;

        guessedLetters.clear();
        wrongLetters.clear();

        roundWon = false;

        // Punctuation, spaces and digits count as already guessed, so they appear in the display
        // and never block completion.
        guessedLetters.add(" ");
        guessedLetters.add("-");
        guessedLetters.add("_");
        guessedLetters.add("(");
        guessedLetters.add(")");
        guessedLetters.add("'");
        guessedLetters.add("\"");

        guessedLetters.add("0");
        guessedLetters.add("1");
        guessedLetters.add("2");
        guessedLetters.add("3");
        guessedLetters.add("4");
        guessedLetters.add("5");
        guessedLetters.add("6");
        guessedLetters.add("7");
        guessedLetters.add("8");
        guessedLetters.add("9");

        // Recorded after seeding so that onDraw can tell real guesses from the seeded characters.
        guessedCount = guessedLetters.size();

        wordPending = true;

        roundActive = true;
        // Spinning is enabled and the keyboard dimmed, so each word starts with a spin before any
        // letter can be guessed.
        canSpin = true;
        wheelStopping = false;
        spinCount = 0;
        wordCount++;

        showControls(false);
        invalidate();
    }

    /**
     * Scales every bitmap once, so the wheel is 85 percent of the view height and the hearts are
     * 75 percent of the wheel's scale; it needs loadBitmaps to have run first.
     */
    public void scaleBitmaps()
    {
        if(bitmapsLoaded && !bitmapsScaled )
        {
            float bitmapValue = GameViewWheelOfLuck.wheelBitmap.getHeight() * 1.0F;

            // For example, a 1000-pixel-high view and an 800-pixel wheel give 1.25 × 0.85 =
            // 1.0625, so the wheel becomes 850 pixels high.
            scaleFactor = (getHeight() * 1.0F) / bitmapValue;
            scaleFactor = scaleFactor * 0.85F;

            wheelBitmap = Bitmap.createScaledBitmap(
                    wheelBitmap,
                    (int) (wheelBitmap.getWidth() * scaleFactor),
                    (int) (wheelBitmap.getHeight() * scaleFactor),
                    true);

            wheelHardBitmap = Bitmap.createScaledBitmap(
                    wheelHardBitmap,
                    (int) (wheelHardBitmap.getWidth() * scaleFactor),
                    (int) (wheelHardBitmap.getHeight() * scaleFactor),
                    true);

            pinBitmap = Bitmap.createScaledBitmap(
                    pinBitmap,
                    (int) (pinBitmap.getWidth() * scaleFactor),
                    (int) (pinBitmap.getHeight() * scaleFactor),
                    true);

            float scaleHeartFactor = 0.75F;

            heartOnBitmap = Bitmap.createScaledBitmap(
                    heartOnBitmap,
                    (int) (heartOnBitmap.getWidth() * scaleFactor * scaleHeartFactor),
                    (int) (heartOnBitmap.getHeight() * scaleFactor * scaleHeartFactor),
                    true);

            heartOffBitmap = Bitmap.createScaledBitmap(
                    heartOffBitmap,
                    (int) (heartOffBitmap.getWidth() * scaleFactor * scaleHeartFactor),
                    (int) (heartOffBitmap.getHeight() * scaleFactor * scaleHeartFactor),
                    true);

            bitmapsScaled = true;
        }
    }

    public boolean isResetPending()
    {
        return resetPending;
    }

    /**
     * Despite its name, it also attaches the touch listener and gesture detector and clears the
     * game-outcome flags.
     */
    private void initPaints(Context context)
    {
        int sdkVersion = Build.VERSION.SDK_INT;

        // The view acts as its own touch listener, so onTouch forwards events to the detector
        // created below.
        setOnTouchListener(this);

        gestureDetector = new GestureDetector(context, new WheelGestureListener());

        // Converts the 16 dp text size and 6 dp margin to pixels; titlePaint uses twice the text
        // size for the lost screen.
        float scale = getResources().getDisplayMetrics().density;

        this.textSize = 16 * scale;
        this.margin = 6 * scale;

        this.centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        this.centerPaint.setColor(context.getResources().getColor(ColorRes.theme_accent));
        this.centerPaint.setTextAlign(Paint.Align.CENTER);
        this.centerPaint.setTextSize(this.textSize);
        this.centerPaint.setStyle(Paint.Style.FILL_AND_STROKE);

        this.leftPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.leftPaint.setColor(context.getResources().getColor(ColorRes.theme_accent));
        this.leftPaint.setTextAlign(Paint.Align.LEFT);
        this.leftPaint.setTextSize(this.textSize);
        this.leftPaint.setStyle(Paint.Style.FILL_AND_STROKE);

        this.rightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.rightPaint.setColor(context.getResources().getColor(ColorRes.theme_accent));
        this.rightPaint.setTextAlign(Paint.Align.RIGHT);
        this.rightPaint.setTextSize(this.textSize);
        this.rightPaint.setStyle(Paint.Style.FILL_AND_STROKE);

        this.titlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.titlePaint.setColor(context.getResources().getColor(ColorRes.theme_accent));
        this.titlePaint.setStrokeWidth(5);
        this.titlePaint.setTextAlign(Paint.Align.CENTER);
        this.titlePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        this.titlePaint.setTextSize(this.textSize * 2);

        this.bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.bitmapPaint.setFilterBitmap(true);

        this.shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.shadowPaint.setColor(0x55ff0000);

        gameLost = false;
        roundWon = false;
        resetPending = false;
    }

    /**
     * Inflation from XML follows the same initialisation path as the code constructor.
     */
    public GameViewWheelOfLuck(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initPaints(context);
    }

    /**
     * Must be called before startNewRound or any draw, since the game code uses these widgets and
     * resources without null checks; the level is written to the static field shared by all
     * instances.
     */
    public void setup(TextView wordView,
                      TextView hintView,
                      CardView resultCard,
                      TextView actionButton,
                      KeyboardView keyboard,
                      int hintLevel,
                      boolean sfxEnabled,
                      ActivityCallbacks achievements,
                      Resources res,
                      int level,
                      Locale locale,
                      TextView totalLabel,
                      ScoreView scoreView,
                      Typeface typeface)
    {
        this.wordView = wordView;
        this.hintView = hintView;
        this.resultCard = resultCard;
        this.actionButton = actionButton;
        this.keyboard = keyboard;
        this.hintLevel = hintLevel;
        this.sfxEnabled = sfxEnabled;
        this.achievements = achievements;
        this.resources = res;
        GameViewWheelOfLuck.level = level;
        this.locale = locale;
        this.totalLabel = totalLabel;
        this.scoreView = scoreView;
        this.typeface = typeface;

        // Checks the current configuration once at setup time, so attaching or detaching a
        // keyboard later does not change it.
        this.hardKeyboard =
                getResources().getConfiguration().keyboard == android.content.res.Configuration.KEYBOARD_QWERTY &&
                        getResources().getConfiguration().hardKeyboardHidden == android.content.res.Configuration.HARDKEYBOARDHIDDEN_NO;
    }

    /**
     * Passes points and multiplier to ScoreView and refreshes it, so the displayed total is
     * updated right away.
     */
    public void addScore(long points, int multiplier)
    {
        scoreView.addScore(points, multiplier, 0, 0);
        scoreView.refresh(false);
    }

    /**
     * Receives a key code for an upper-case letter. Outside debug mode it is ignored while a spin
     * is due, so a letter counts only after the wheel stops on a cash segment.
     */
    public void onLetterGuessed(int c)
    {
        if(!AppConfig.debugMode)
        {
            if (canSpin) return;
        }

        if (wordPending)
        {
            wordPending = false;
        }

        // The code is cast to a single char and compared as a one-character string with each
        // folded letter of the word.
        char guessedChar = (char) c;
        String guessedString = guessedChar + "";
        boolean correct = false;
        int matches = 0;

        for (int i = 0; i < word.length(); i++)
        {
            // Each letter of the word is lower-cased and stripped of its accent before being
            // upper-cased again. For example, É becomes e and then E, so a guess of E matches it.
            String s = word.charAt(i) + "";
            s = s.toLowerCase(Locale.ENGLISH);

            s = s.replaceAll("ã", "a");
            s = s.replaceAll("à", "a");
            s = s.replaceAll("á", "a");
            s = s.replaceAll("â", "a");
            s = s.replaceAll("ä", "a");

            s = s.replaceAll("é", "e");
            s = s.replaceAll("è", "e");
            s = s.replaceAll("ê", "e");

            s = s.replaceAll("í", "i");
            s = s.replaceAll("î", "i");

            s = s.replaceAll("õ", "o");
            s = s.replaceAll("ó", "o");
            s = s.replaceAll("ô", "o");
            s = s.replaceAll("ö", "o");

            s = s.replaceAll("ú", "u");
            s = s.replaceAll("ü", "u");
            s = s.replaceAll("û", "u");

            s = s.replaceAll("ç", "c");
            s = s.replaceAll("ñ", "n");

            // Every position that matches adds to matches. For example, guessing A in BANANA gives
            // 3.
            if (s.toUpperCase(Locale.ENGLISH).equals(guessedString + ""))
            {
                correct = true;
                matches++;

                // Adding the accented capitals makes onDraw reveal accented letters in the answer,
                // which is kept with its accents.
                if (guessedString.equals("A"))
                {
                    guessedLetters.add("Ã");
                    guessedLetters.add("À");
                    guessedLetters.add("Á");
                    guessedLetters.add("Â");
                    guessedLetters.add("Ä");
                }
                else if (guessedString.equals("E"))
                {
                    guessedLetters.add("É");
                    guessedLetters.add("È");
                    guessedLetters.add("Ê");
                }
                else if (guessedString.equals("I"))
                {
                    guessedLetters.add("Í");
                    guessedLetters.add("Î");
                }
                else if (guessedString.equals("O"))
                {
                    guessedLetters.add("Ó");
                    guessedLetters.add("Õ");
                    guessedLetters.add("Ô");
                    guessedLetters.add("Ö");
                }
                else if (guessedString.equals("U"))
                {
                    guessedLetters.add("Ú");
                    guessedLetters.add("Ü");
                    guessedLetters.add("Û");
                }
                else if (guessedString.equals("C"))
                    guessedLetters.add("Ç");
                else if (guessedString.equals("N"))
                    guessedLetters.add("Ñ");

                // Repeated matches in the loop add the plain letter only once.
                if (!guessedLetters.contains(guessedString))
                    guessedLetters.add(guessedString);
            }
        }

        int v = WheelSegments.valueAt(angle);

        // A correct letter scores only while the pin rests on a cash value; on a negative segment
        // the guess falls into the else branch and costs a life.
        if (correct && v >= 0)
        {
            if (sfxEnabled)
                SoundPlayer.play(7);

            if(achievements != null)
            {
                switch(matches)
                {
                    case 2:
                        Analytics.getInstance().trackEvent("WL_ACHIEVEMENT_MULT_X2");

                        achievements.unlockAchievement(
                                StringLookup.get(607)); // x2 multiplier.
                        break;
                    case 3:
                        Analytics.getInstance().trackEvent("WL_ACHIEVEMENT_MULT_X3");

                        achievements.unlockAchievement(
                                StringLookup.get(608)); // x3 multiplier.
                        break;
                    case 4:
                        Analytics.getInstance().trackEvent("WL_ACHIEVEMENT_MULT_X4");

                        achievements.unlockAchievement(
                                StringLookup.get(609)); // x4 multiplier.
                        break;
                }
            }

            // The segment value is the points and the match count the multiplier. For example, a
            // 500 segment with 3 matches passes 500 and 3 to ScoreView.
            addScore(v, matches);
        }
        else
        {
            if (sfxEnabled)
                SoundPlayer.play(6);

            // Each wrong guess is appended for the drawn wrong-letter list and costs one life; at
            // zero lives the next onDraw ends the game.
            wrongLetters.add("" + guessedChar);

            lives--;
        }

        // After any guess the player must spin again unless no lives remain.
        if(lives == 0)
            canSpin = false;
        else
            canSpin = true;

        showControls(false);
        invalidate();
    }

    /**
     * Never hides the keyboard: enabling makes it opaque and hides the hint, while disabling dims
     * it almost fully and shows a wait or spin hint depending on wheelStopping.
     */
    public void showControls(boolean show)
    {
        keyboard.setVisibility(VISIBLE);

        if (show)
        {
            // setAlpha exists only from API level 11 on, so older devices skip both the dimming
            // and the hint changes.
            if (Build.VERSION.SDK_INT >= 11)
            {
                hintView.setVisibility(GONE);
                keyboard.setAlpha(1);
            }

            inputEnabled = true;
        }
        else
        {
            if (Build.VERSION.SDK_INT >= 11)
            {
                hintView.setVisibility(VISIBLE);

                if (wheelStopping)
                    hintView.setText(this.resources.getText(StringIds.wl_wait));
                else
                    hintView.setText(this.resources.getText(StringIds.wl_spin_the_wheel));

                keyboard.setAlpha(0.05F);
            }

            inputEnabled = false;
        }

        // While the result card is shown the hint stays hidden, whatever branch ran above.
        if (resultCard.getVisibility() == VISIBLE)
            hintView.setVisibility(GONE);
    }
}
