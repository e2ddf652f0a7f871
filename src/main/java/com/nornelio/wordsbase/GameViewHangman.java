/*
 * Runs one hangman-style round inside a custom Android view. It holds the current word, the
 * letters revealed so far and the wrong guesses, writes the masked word into an external TextView,
 * and draws a figure from head, body, arm and leg bitmaps whose parts turn opaque as wrong guesses
 * add up. setup() has to run before anything else, because startRound, onDraw, setDemoMode and
 * revealLetter use the text box, result card, keyboard and resources without null checks.
 * startRound then picks the next board and resets the round, and guessLetter and revealLetter
 * change the shared letter lists and request a redraw. onDraw re-derives win and loss on every
 * frame, reports each outcome through flags that stop it repeating, and invalidates itself so
 * animations keep running, while advanceTimer and onTouch start random sprite animations.
 */
package com.nornelio.wordsbase;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.nornelio.wordsbase.common.AppConfig;
import com.nornelio.wordsbase.common.BaseFragment;
import com.nornelio.wordsbase.grid.Board;
import com.nornelio.wordsbase.grid.StringLookup;
import com.nornelio.wordsbase.character.CharacterSprite;
import com.nornelio.wordsbase.ui.Analytics;
import com.nornelio.wordsbase.ui.SetupFlag;
import com.nornelio.wordsbase.ui.ToolbarViews;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class GameViewHangman extends View implements View.OnTouchListener {

    private Board board = null;
    /**
     * Incremented before use, so the first startRound with the index at 0 plays boards.get(1).
     * With a single board it wraps straight back to 0.
     */
    protected int boardIndex = 0;
    /**
     * Uppercased and trimmed by startRound; it stays empty until a round starts with a non-null
     * board list.
     */
    private String word = "";
    private String display = "";
    private int roundCount = 0;
    /**
     * Any character contained here is shown in the masked word. It is seeded with punctuation and
     * digits so those show from the start, and accented variants are added next to each base
     * letter. Only contains() is used on it, so duplicates do no harm.
     */
    private ArrayList<String> guessedLetters = new ArrayList<String>();
    /**
     * Six or more entries mean the round is lost.
     */
    private ArrayList<String> wrongGuesses = new ArrayList<String>();
    private int totalPlays = 0;
    private int totalWins = 0;
    /**
     * Counts the frames of the red/yellow loss flash, which stops after 25 frames. It is reset
     * only on a full round reset.
     */
    private int flashFrame = 0;
    private String title = "";
    private String wrongText = "";
    private String scoreText = "";
    private String winsLabel = "";
    private String statsLabel = "";
    private String centerText = "";
    private String debugText = "";
    private boolean demoMode = false;
    private boolean hardMode = false;
    private boolean usedHint = false;
    private int maxWidth = 0;
    private CharacterSprite drawing = null;
    private Bitmap head = null;
    private Bitmap body = null;
    private Bitmap arm = null;
    private Bitmap leg = null;
    private RectF ground = null;
    /**
     * Unscaled height of the whole figure layout, used in onDraw to fit the figure to the view
     * height.
     */
    private int realHeight = 0;
    private Matrix matrix = null;
    private Paint textPaintLeft = null;
    private Paint textPaintRight = null;
    private Paint textPaintTitle = null;
    private Paint textPaintBlank = null;
    private Paint rope = null;
    /**
     * At alpha 20 of 255, parts drawn with this paint show only faintly until they are revealed.
     */
    private Paint hidden = null;
    private Paint overlay = null;
    /**
     * Each part paint is either the faint paint or null, and drawBitmap with a null paint draws
     * the bitmap fully opaque.
     */
    private Paint headPart = null;
    private Paint bodyPart = null;
    private Paint armPart = null;
    private Paint armPartFlip = null;
    private Paint legPart = null;
    private Paint legPartFlip = null;
    /**
     * Cycles from 0 to 49; a random animation starts whenever it is 0.
     */
    private int animTicks = 0;
    /**
     * Size of guessedLetters right after seeding, so size minus this counts only the entries added
     * by guesses and hints.
     */
    private int baseGuessCount = 0;
    /**
     * True after a reset, so totalPlays is counted once per round, on the first guess or hint.
     */
    private boolean firstGuess = false;
    /**
     * Paint for the ground oval: faint until the first wrong guess, then the rope colour.
     */
    private Paint targetPart = null;
    /**
     * Horizontal layout uses this value from setup rather than getWidth().
     */
    private int viewWidth = 0;
    private float scale = 1;
    private boolean lost = false;
    private boolean solved = false;
    private boolean hasBlanks = false;
    private Resources res = null;
    private BaseFragment.ActivityCallbacks achievements = null;
    private Vibrator vibrator = null;
    private TextView wordBox = null;
    private CardView resultArea = null;
    private KeyboardView keys = null;

    /**
     * Static, so shared by every instance; initPaints sets it back to 36.
     */
    private static int textSize = 36;
    private static int textSizeTitle = textSize * 2;

    /**
     * Both constructors go through initPaints, so creating the view in code or inflating it from
     * XML gives the same paints.
     */
    public GameViewHangman(Context context){
        super(context);
        initPaints(context);
    }

    public GameViewHangman(Context context, AttributeSet attrs){
        super(context, attrs);
        initPaints(context);
    }

    /**
     * Registers the view as its own touch listener and builds every paint once, so onDraw
     * allocates no paints.
     */
    private void initPaints(final Context context){
        this.setOnTouchListener(this);
        matrix = new Matrix();
        textSize = 36;
        textSizeTitle = textSize * 2;
        textPaintLeft = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaintLeft.setColor(context.getResources().getColor(R.color.theme_text));
        textPaintLeft.setTextAlign(Paint.Align.LEFT);
        textPaintLeft.setTextSize(textSize);
        textPaintLeft.setStyle(Paint.Style.FILL_AND_STROKE);
        textPaintBlank = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaintBlank.setColor(context.getResources().getColor(R.color.theme_text));
        textPaintBlank.setTextAlign(Paint.Align.CENTER);
        textPaintBlank.setTextSize(textSize);
        textPaintBlank.setStyle(Paint.Style.FILL_AND_STROKE);
        textPaintRight = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaintRight.setColor(context.getResources().getColor(R.color.theme_text));
        textPaintRight.setTextAlign(Paint.Align.RIGHT);
        textPaintRight.setTextSize(textSize);
        textPaintRight.setStyle(Paint.Style.FILL_AND_STROKE);
        textPaintTitle = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaintTitle.setColor(context.getResources().getColor(R.color.theme_secondary));
        textPaintTitle.setStrokeWidth(3);
        textPaintTitle.setTextAlign(Paint.Align.CENTER);
        textPaintTitle.setTextSize(textSizeTitle);
        textPaintTitle.setStyle(Paint.Style.FILL_AND_STROKE);
        rope = new Paint(Paint.ANTI_ALIAS_FLAG);
        rope.setStyle(Paint.Style.FILL);
        rope.setColor(0xAACCCCCC);
        hidden = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Alpha 20 of 255 makes parts about 8% opaque.
        hidden.setAlpha(20);
        overlay = new Paint(Paint.ANTI_ALIAS_FLAG);
        overlay.setColor(0x55FF0000);
        solved = false;
        usedHint = false;
    }


    /**
     * Turning it on hides the keyboard, the word box and the box's container, and onDraw then
     * shows every part. Both branches need setup() to have supplied wordBox and keys.
     */
    public void setDemoMode(boolean enabled){
        if (enabled){
            demoMode = true;
            ((View)wordBox.getParent()).setVisibility(View.GONE);
            wordBox.setVisibility(View.GONE);
            keys.setVisibility(View.GONE);

            if (achievements != null) {
                Analytics.getInstance().trackEvent("HM_ACHIEVEMENT_FASHION_MODE");
                achievements.unlockAchievement(StringLookup.get(203));
            }
        }else{
            demoMode = false;
            keys.setVisibility(View.VISIBLE);
            wordBox.setVisibility(View.VISIBLE);
            ((View)wordBox.getParent()).setVisibility(View.VISIBLE);
            // onDraw only ever sets part paints to null, so they are put back to faint here; on
            // the next frame onDraw re-reveals only as many parts as there are wrong guesses.
            headPart = hidden;
            bodyPart = hidden;
            legPart = hidden;
            legPartFlip = hidden;
            armPart = hidden;
            armPartFlip = hidden;
            targetPart = hidden;
        }
        this.invalidate();
    }

    /**
     * A null board list keeps the current board and word, and keepState true keeps the guesses,
     * counters and flags. Every call builds a new sprite, hides the result card and makes all
     * parts faint again.
     */
    public void startRound(ArrayList<Board> boards, Locale locale, boolean keepState) {
        if (boards != null){
            boardIndex++;
            if (boardIndex >= boards.size()) {
                boardIndex = 0;
            }
            board = boards.get(boardIndex);
            board.setLocale(locale);
            // Locale.ENGLISH keeps case conversion the same whatever the device locale is.
            word = board.getWord().toUpperCase(Locale.ENGLISH).trim();
            if (AppConfig.DEBUG) debugText = " = " + word;
        }

        resultArea.setVisibility(View.GONE);

        // A full reset clears both lists, the outcome flags and the hint flag, then reseeds the
        // characters that are never guessed.
        if (!keepState) {
            guessedLetters.clear();
            wrongGuesses.clear();
            solved = false;
            lost = false;
            usedHint = false;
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
            // Taken after seeding; for example the 17 seeded entries make this 17.
            baseGuessCount = guessedLetters.size();
            flashFrame = 0;
            firstGuess = true;
        }

        // A new sprite resets all animation, falling and upright state.
        drawing = new CharacterSprite();
        head = drawing.getHead();
        body = drawing.getBody();
        arm = drawing.getArm();
        leg = drawing.getLeg();

        headPart = hidden;
        bodyPart = hidden;
        legPart = hidden;
        legPartFlip = hidden;
        armPart = hidden;
        armPartFlip = hidden;
        targetPart = hidden;

        // Sum of a 100 px top margin, the head, a 15 px gap, the body, the leg, a 30 px gap, the
        // 30 px ground and a 100 px bottom margin. For example a head of 100, body of 150 and leg
        // of 120 give 645, so a view 1290 px tall draws at scale 2.0.
        realHeight = drawing.getHead().getHeight() + 100 + 15 + drawing.getBody().getHeight() + drawing.getLeg().getHeight() + 30 + 30 + 100;

        // Despite the names, these are the top-left corner of the oval, which is as wide as the
        // head and centred on the view. Integer division truncates odd widths.
        int groundCenterX = viewWidth / 2 - head.getWidth() / 2;
        int groundCenterY = 100 + head.getHeight() + 15 + body.getHeight() + leg.getHeight() + 30;
        ground = new RectF(groundCenterX, groundCenterY, groundCenterX + head.getWidth(), groundCenterY + 30);

        this.invalidate();

    }

    public Board getBoard() {
        return board;
    }

    /**
     * Restores saved counts. guessLetter and revealLetter raise totalPlays, and onDraw raises
     * totalWins.
     */
    public void setTotals(int wins, int total) {
        totalPlays = total;
        totalWins = wins;
    }

    public int getTotalPlays(){
        return totalPlays;
    }

    public int getTotalWins(){
        return totalWins;
    }


    public boolean isDemoMode(){
        return demoMode;
    }

    /**
     * Stores the views and labels that the other methods use without null checks, so it must run
     * before startRound or the first draw.
     */
    public void setup( final TextView wordBox,
                       final CardView resultArea,
                       final KeyboardView keys,
                       final Vibrator vibrator,
                       int maxWidth,
                       int viewWidth,
                       String title,
                       String winsLabel,
                       String statsLabel,
                       boolean hardMode,
                       BaseFragment.ActivityCallbacks achievements,
                       Resources res){

        this.wordBox = wordBox;
        this.resultArea = resultArea;
        this.keys = keys;
        this.maxWidth = maxWidth;
        this.viewWidth = viewWidth;
        this.title = title;
        this.winsLabel = winsLabel;
        this.statsLabel = statsLabel;
        this.hardMode = hardMode;
        this.achievements = achievements;
        this.res = res;

        // Any exception from the toolbar lookup is ignored, so setup still completes.
        try {
            ToolbarViews.getInstance().getToolbar().setTitle(this.title);
            ToolbarViews.getInstance().getToolbar().setSubtitle(null);
        }catch (Exception e){}
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Before the first startRound there is no sprite, so the view paints white and returns
        // without invalidating, which ends the redraw loop until something else invalidates.
        if (drawing == null) {
            canvas.drawColor(0xFFFFFFFF);
            return;
        }

        // Checked on every frame. The failure event, the fall and the achievements run only while
        // the sprite is not already falling.
        if (wrongGuesses.size() >= 6) {
            if (!drawing.isFalling()){
                // Counts added entries, including accent variants: one correct "A" adds six.
                Analytics.getInstance().trackTransaction("game", "failure", word, guessedLetters.size() - baseGuessCount);
                drawing.fall(hardMode);
                if (achievements != null) {
                    Analytics.getInstance().trackEvent("HM_ACHIEVEMENT_ROBOT_CRASHED");
                    achievements.unlockAchievement(StringLookup.get(208));
                    // Zero means no correct guess and no hint happened before the loss.
                    if (guessedLetters.size() - baseGuessCount == 0){
                        Analytics.getInstance().trackEvent("HM_ACHIEVEMENT_ALL_MISSED");
                        achievements.unlockAchievement(StringLookup.get(207));
                    }
                }
            }
            lost = true;
        }

        // The flash runs only when both solved and lost are set. A loss sets solved later in the
        // same frame, so the flash starts on the next frame and alternates red on even and yellow
        // on odd frames 0 to 24.
        if (!solved || !lost || demoMode || flashFrame >= 25){
            canvas.drawColor(res.getColor(R.color.accent_alpha_double));
        } else {
            if (flashFrame % 2 == 0) {
                canvas.drawColor(0xFFFF0000);
            } else {
                canvas.drawColor(0xFFFFFF00);
            }
            flashFrame++;
        }

        scale = getHeight() * 1f / (realHeight * 1f);


        // Every character is added with a leading space, and a hidden character shows as an
        // underscore; after a loss every character is shown.
        display = "";
        hasBlanks = false;
        int displayCount = 0;
        for (int i = 0; i < word.length(); i++) {
            if ((guessedLetters.contains("" + word.charAt(i))) || (lost)) {
                display = display + " " + word.charAt(i);
            } else {
                hasBlanks = true;
                display = display + " _";
            }
            displayCount++;
            // break long words after every 12 letters
            if ((displayCount % 12 == 0) && (word.length() > 12)){
                int lastIndex = display.lastIndexOf("  ");
                if (lastIndex != -1) {
                    display = display.substring(0, lastIndex) + "\n" + display.substring(lastIndex + 2, display.length());
                }else{
                    display = display + " ..." + "\n" + "...";
                }
            }
        }

        // Removes the leading space added before the first character.
        display = display.replaceFirst(" ", "");
        wordBox.setText(display);
        // Runs on a win or a loss. Setting solved afterwards means a win is counted only once, and
        // on a loss the win block is skipped.
        if (!hasBlanks || lost) {
            if (!lost && !solved) {
                totalWins++;
                // Win achievements are only granted when no hint was used during the round.
                if (achievements != null && !usedHint){
                    Analytics.getInstance().trackEvent("HM_ACHIEVEMENT_ROBOT_SAVED");
                    Analytics.getInstance().trackEvent("HM_ACHIEVEMENT_COUNT_100");
                    Analytics.getInstance().trackEvent("HM_ACHIEVEMENT_COUNT_50");
                    Analytics.getInstance().trackEvent("HM_ACHIEVEMENT_COUNT_10");
                    achievements.unlockAchievement(StringLookup.get(201));
                    achievements.incrementAchievement(StringLookup.get(206), 1);
                    achievements.incrementAchievement(StringLookup.get(205), 1);
                    achievements.incrementAchievement(StringLookup.get(204), 1);
                    if (wrongGuesses.size() == 0){
                        Analytics.getInstance().trackEvent("HM_ACHIEVEMENT_PERFECT_RESCUE");
                        achievements.unlockAchievement(StringLookup.get(202));
                    }
                }

            }
            solved = true;
        }

        wrongText = "";
        centerText = "";
        scoreText = "";
        if (!demoMode){
            // Before any guess or hint, the title and overall stats are centred. After that, the
            // wrong letters go bottom-left and the win percentage bottom-right.
            if ((wrongGuesses.size() > 0) || (guessedLetters.size() - baseGuessCount > 0)) {
                for (String wrong : wrongGuesses) {
                    wrongText = wrongText + " - " + wrong;
                }
                // Removes the first separator; for example wrong guesses Q and Z give "Q - Z".
                wrongText = wrongText.replaceFirst(" - ", "");
                // totalPlays already includes the current round, which is left out of the divisor
                // until solved. For example 3 wins from 4 earlier plays show 75% mid-round, then
                // 80% on a win (4/5) or 60% on a loss (3/5). The guard avoids a divisor of 0 when
                // totalPlays is 1.
                if (totalPlays > 1) {
                    scoreText = (100 * totalWins / (solved ? totalPlays : totalPlays - 1)) + "%";
                }
                canvas.drawText(wrongText, textSize / 4, this.getHeight() - (textSize / 2), textPaintLeft);
                canvas.drawText(scoreText, this.getWidth() - textSize / 4, this.getHeight() - (textSize / 2), textPaintRight);
            } else {
                if (totalPlays > 0) {
                    // For example 3 wins in 4 plays give "<statsLabel>: 75%  (3 <winsLabel> 4)",
                    // with integer truncation.
                    scoreText = statsLabel + ": " + (100 * totalWins / totalPlays) + "%  (" + totalWins + " " + winsLabel + " " + totalPlays + ")";
                }

                centerText = title;
                if (AppConfig.DEBUG) {
                    String debugLine = title + debugText;
                    canvas.drawText(debugLine, textSize / 4, textSize + (textSize/8), textPaintLeft);
                }
                canvas.drawText(centerText, this.getWidth() / 2, this.getHeight() / 2, textPaintTitle);
                canvas.drawText(scoreText, this.getWidth() / 2, (this.getHeight() / 2) + (textSizeTitle * 2 / 3), textPaintBlank);
            }
        }

        // Scales about the top centre so figure coordinates around viewWidth / 2 stay centred; the
        // text above was drawn before the scaling and stays unscaled.
        canvas.scale(scale, scale, viewWidth / 2, 0);
        // each wrong guess makes one more part fully visible
        switch (demoMode && true ? 6 : wrongGuesses.size()) {
            case 6:
                legPartFlip = null;
            case 5:
                legPart = null;
            case 4:
                armPartFlip = null;
            case 3:
                armPart = null;
            case 2:
                bodyPart = null;
            case 1:
                headPart = null;
                targetPart = rope;
                break;
            default:
                break;
        }

        // Each animation is advanced at most once per frame, and only while it is active;
        // otherwise its offset stays 0.
        float legOffset = 0;
        if (drawing.isLegSwinging()) {
            legOffset = drawing.advanceLegSwing();
        }

        float armAngle = 0;
        if (drawing.isArmSwinging()) {
            armAngle = drawing.advanceArmSwing();
        }

        float angle = 0;
        if (drawing.isBobbing()) {
            angle = drawing.advanceBodyBob();
        }

        // setScale(-1, 1) mirrors about x = 0, so the translation adds the leg width to put the
        // mirrored leg 20 px right of centre.
        matrix.setScale(-1, 1);
        matrix.postTranslate((leg.getWidth()) + viewWidth / 2 + 20, 100 + head.getHeight() + 15 + body.getHeight());
        canvas.drawBitmap(leg, matrix, legPartFlip);

        // The plain leg sits 20 px left of centre, mirroring the flipped one.
        canvas.drawBitmap(leg, viewWidth / 2 - leg.getWidth() - 20, 100 + head.getHeight() + 15 + body.getHeight(), legPart);
        canvas.drawBitmap(body, viewWidth / 2 - body.getWidth() / 2, 100 + head.getHeight() + 15, bodyPart);

        // save/restore keeps this arm's offset and rotation from affecting later parts.
        canvas.save();
        matrix.setScale(-1, 1);
        matrix.postTranslate((arm.getWidth()) + viewWidth / 2 + (body.getWidth() / 2) + 20, 100 + head.getHeight() + 15);
        // Both arms are moved vertically by the leg-swing offset.
        canvas.translate(0, legOffset);
        if (drawing.isArmSwinging()) {
            // The pivot is the shoulder point, 20 px below the top of the arm at its centre. The
            // mirrored arm rotates by the negative angle so both arms move symmetrically.
            canvas.rotate(-armAngle, viewWidth / 2 + (body.getWidth() / 2) + arm.getWidth() / 2 + 20, 100 + head.getHeight() + 15 + 20);
        } else if (solved && !drawing.isFalling()) {
            canvas.rotate(-angle, viewWidth / 2 + (body.getWidth() / 2) + arm.getWidth() / 2 + 20, 100 + head.getHeight() + 15 + 20);
        }
        canvas.drawBitmap(arm, matrix, armPartFlip);
        canvas.restore();

        canvas.save();
        canvas.translate(0, legOffset);
        if (drawing.isArmSwinging()) {
            canvas.rotate(armAngle, viewWidth / 2 - body.getWidth() / 2 - arm.getWidth() / 2 - 20, 100 + head.getHeight() + 15 + 20);
        } else if (drawing.isBobbing()) {
            canvas.rotate(angle, viewWidth / 2 - body.getWidth() / 2 - arm.getWidth() / 2 - 20, 100 + head.getHeight() + 15 + 20);
        }
        canvas.drawBitmap(arm, viewWidth / 2 - body.getWidth() / 2 - arm.getWidth() - 20, 100 + head.getHeight() + 15, armPart);
        canvas.restore();

        // Only the head is drawn inside this save, so sway rotates the head alone, about its
        // bottom or, once solved, about its middle. Head swing applies only when there is no sway.
        canvas.save();
        if (drawing.isBodySwinging()) {
            float bodyAngle = drawing.advanceBodySway();
            float bodyPOIX = viewWidth / 2;
            float bodyPOIY = 100 + (solved ? head.getHeight() / 2 : head.getHeight());
            canvas.rotate(bodyAngle, bodyPOIX, bodyPOIY);
        } else {
            if (drawing.isHeadSwinging()) {
                float headDelta = drawing.advanceHeadSwing();
                canvas.translate(0, headDelta);
            }
        }

        canvas.drawBitmap(head, viewWidth / 2 - head.getWidth() / 2, 100, headPart);

        canvas.restore();

        canvas.drawOval(ground, targetPart);

        // solved is set by both a win and a loss. The success event and getting up happen only on
        // a win and only while the sprite is not upright; the keyboard is made INVISIBLE, so it
        // keeps its layout space.
        if (solved) {
            if ( !lost && !demoMode && !drawing.isUpright()){
                Analytics.getInstance().trackTransaction("game", "success", word, wrongGuesses.size());
                SetupFlag.getInstance().setFlag();
                drawing.getUp();
            }
            resultArea.setVisibility(View.VISIBLE);
            keys.setVisibility(View.INVISIBLE);
        }

        // Requests the next frame straight away, which drives animations and the flash; since
        // every check reruns each frame, the one-shot guards above are needed.
        this.invalidate();
    }

    /**
     * A random sprite animation starts when the counter is 0, so one starts every 50 calls.
     */
    public void advanceTimer() {
        if (animTicks == 0) {
            if (drawing != null) {
                drawing.startRandomAnimation();
            }
        }
        animTicks++;
        if (animTicks == 50) {
            animTicks = 0;
        }
    }

    public boolean isSolved() {
        return solved;
    }

    /**
     * The code is cast to a char and compared with each word character after accents are folded
     * away. For example in "CAFÉ", guessing E matches É and adds É, È, Ê and E. The loop stops at
     * the first match, and a letter with no match is appended to wrongGuesses each time it is
     * passed.
     */
    public void guessLetter(int guessCode) {

        if (firstGuess){
            firstGuess = false;
            totalPlays++;
        }

        char uppercased = (char) guessCode;
        boolean good = false;
        String guess = "" + uppercased;
        int checkIndex = 0;
        while ((checkIndex < word.length()) && (!good)) {
            // The word is already uppercase, so each character is lowercased, its accent is
            // replaced, and it is uppercased again before comparing.
            if (("" + word.charAt(checkIndex)).toLowerCase(Locale.ENGLISH).replaceAll("ã", "a").replaceAll("à", "a").replaceAll("á", "a").replaceAll("â", "a")
                    .replaceAll("ä", "a").replaceAll("é", "e").replaceAll("è", "e")
                    .replaceAll("ê", "e").replaceAll("í", "i").replaceAll("î", "i")
                    .replaceAll("õ", "o").replaceAll("ó", "o").replaceAll("ô", "o")
                    .replaceAll("ö", "o").replaceAll("ú", "u").replaceAll("ü", "u")
                    .replaceAll("û", "u").replaceAll("ç", "c").replaceAll("ñ", "n")
                    .toUpperCase(Locale.ENGLISH).equals("" + guess)) {
                good = true;
                // The added variants match the fold list above, so every accented form of a
                // guessed base letter is revealed too.
                if (guess.equals("A")) {
                    guessedLetters.add("Ã");
                    guessedLetters.add("À");
                    guessedLetters.add("Á");
                    guessedLetters.add("Â");
                    guessedLetters.add("Ä");
                }
                if (guess.equals("E")) {
                    guessedLetters.add("É");
                    guessedLetters.add("È");
                    guessedLetters.add("Ê");
                }
                if (guess.equals("I")) {
                    guessedLetters.add("Í");
                    guessedLetters.add("Î");
                }
                if (guess.equals("O")) {
                    guessedLetters.add("Ó");
                    guessedLetters.add("Õ");
                    guessedLetters.add("Ô");
                    guessedLetters.add("Ö");
                }
                if (guess.equals("U")) {
                    guessedLetters.add("Ú");
                    guessedLetters.add("Ü");
                    guessedLetters.add("Û");
                }
                if (guess.equals("C")){
                    guessedLetters.add("Ç");
                }
                if (guess.equals("N")){
                    guessedLetters.add("Ñ");
                }
                guessedLetters.add(guess);
            }
            checkIndex++;
        }
        if (!good) {
            wrongGuesses.add("" + uppercased);
        }
        this.invalidate();
    }

    /**
     * Hint: walks the word and reveals each character not yet revealed, folding it to its base
     * letter and adding its accented variants. A revealCount of 1 stops after the first letter
     * revealed, and any other value reveals all of them. Setting usedHint blocks the win
     * achievements.
     */
    public void revealLetter(int revealCount){

        if (firstGuess) {
            firstGuess = false;
            totalPlays++;
        }

        String guess = "";

        Keyboard keyboard = keys.getKeyboard();

        for (int i = 0; i < word.length(); i++) {
            guess = "" + word.charAt(i);
            // A later copy of the same letter is already contained after the first reveal, so each
            // letter is handled once.
            if (!guessedLetters.contains(guess)){
                guess = guess.toLowerCase(Locale.ENGLISH).replaceAll("ã", "a").replaceAll("à", "a").replaceAll("á", "a").replaceAll("â", "a")
                        .replaceAll("ä", "a").replaceAll("é", "e").replaceAll("è", "e")
                        .replaceAll("ê", "e").replaceAll("í", "i").replaceAll("î", "i")
                        .replaceAll("õ", "o").replaceAll("ó", "o").replaceAll("ô", "o")
                        .replaceAll("ö", "o").replaceAll("ú", "u").replaceAll("ü", "u")
                        .replaceAll("û", "u").replaceAll("ç", "c").replaceAll("ñ", "n")
                        .toUpperCase(Locale.ENGLISH);

                if (guess.equals("A")) {
                    guessedLetters.add("Ã");
                    guessedLetters.add("À");
                    guessedLetters.add("Á");
                    guessedLetters.add("Â");
                    guessedLetters.add("Ä");
                }
                if (guess.equals("E")) {
                    guessedLetters.add("É");
                    guessedLetters.add("È");
                    guessedLetters.add("Ê");
                }
                if (guess.equals("I")) {
                    guessedLetters.add("Í");
                    guessedLetters.add("Î");
                }
                if (guess.equals("O")) {
                    guessedLetters.add("Ó");
                    guessedLetters.add("Õ");
                    guessedLetters.add("Ô");
                    guessedLetters.add("Ö");
                }
                if (guess.equals("U")) {
                    guessedLetters.add("Ú");
                    guessedLetters.add("Ü");
                    guessedLetters.add("Û");
                }
                if (guess.equals("C")){
                    guessedLetters.add("Ç");
                }
                if (guess.equals("N")){
                    guessedLetters.add("Ñ");
                }
                guessedLetters.add(guess);

                List<Keyboard.Key> keyList = keyboard.getKeys();
                for (Keyboard.Key key : keyList){
                    // Only the first key whose label equals the letter is blanked, marking it as
                    // used on the keyboard.
                    if (key.label.equals(guess)){
                        key.label = "";
                        break;
                    }
                }
                if (revealCount == 1){
                    break;
                }
            }
        }
        // Setting the keyboard again makes the blanked labels redraw.
        keys.setKeyboard(keyboard);
        keys.invalidate();
        usedHint = true;
        this.invalidate();

    }

    /**
     * On finger up or cancel, demo mode rebuilds the sprite while keeping the board and guesses,
     * then a random animation starts at once. Returning true consumes every event, so the view
     * receives the whole gesture.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        switch (action) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:

                if (demoMode) {
                    startRound(null, null, true);
                }
                animTicks = 0;
                advanceTimer();

                break;
        }
        return true;
    }

}
