/*
 * Runs a memory card-matching game inside a custom View. Shared bitmaps are decoded once,
 * setupBoard deals two cards per image and shuffles them into a square grid, and onDraw lays out
 * the grid and advances each card's flip animation frame by frame. Touches are mapped to grid
 * cells and passed to handleCardSelect, which turns up cards one at a time, resolves an open pair
 * on the following tap, and counts flips and bad flips. Calls must come in order: loadBitmaps,
 * then setup (services, resources, difficulty, title bar), then setupBoard. After the last pair is
 * opened, a worker thread starts, and a draw that finds no pairs remaining shows the result layout
 * and reports results.
 */
package com.nornelio.wordsbase;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.cardview.widget.CardView;

import com.nornelio.wordsbase.app.GameSettings;
import com.nornelio.wordsbase.common.AppConfig;
import com.nornelio.wordsbase.common.BaseFragment;
import com.nornelio.wordsbase.grid.StringLookup;
import com.nornelio.wordsbase.ui.Analytics;
import com.nornelio.wordsbase.ui.SetupFlag;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

/**
 * The view registers itself as its own touch listener and consumes every touch event, so it offers
 * no separate click path.
 */
@SuppressLint("ClickableViewAccessibility")
public class GameViewMemory extends View implements View.OnTouchListener {

    public static int selectedMode = 0;

    /**
     * The board is row-major: the card for row r and column c sits at index gridSide * r + c,
     * which is the order in which onDraw walks the list.
     */
    private ArrayList<Card> cards = new ArrayList<>();

    /**
     * These are the cards turned up and waiting to be resolved. Both stay set after the second
     * card opens until the next tap resolves them.
     */
    private Card firstCard = null;
    private Card secondCard = null;

    /**
     * This is the number of cells per row and column: 4, 6 or 8 for difficulty 1, 2 or 3. It stays
     * zero until setupBoard runs, and onDraw draws nothing while it is zero.
     */
    private int gridSide = 0;

    /**
     * This is the last position of pointer 0, truncated to whole pixels.
     */
    private float touchX = 0;
    private float touchY = 0;

    /**
     * This is the cell where the current gesture began. It is reset to -1 when the gesture ends.
     */
    private int touchRow = 0;
    private int touchColumn = 0;

    private int hoverRow = -1;
    private int hoverColumn = -1;

    int drawColumn = 0;
    int drawRow = 0;

    /**
     * This is the gap between cards in unscaled card-bitmap units. It is recomputed on every draw
     * and, being static, is shared by all instances.
     */
    private static float gapX = 10;
    private static float gapY = 0;

    /**
     * These are the touch-cell sizes in view pixels. The view is split evenly into gridSide cells,
     * ignoring the gaps between cards.
     */
    private static float cellWidth = 0;
    private static float cellHeight = 0;

    /**
     * This is the size of card_front, set by loadBitmaps. Every card slot is laid out at this
     * size.
     */
    private static float cardWidth = 0;
    private static float cardHeight = 0;

    /**
     * flipCount goes up by one each time an open pair is resolved, whether it matched or not.
     * badFlipCount counts only resolved mismatches where either card carried a bad-flip flag.
     */
    private int flipCount = 0;
    private int badFlipCount = 0;

    /**
     * pairsRemaining drops only when a matched pair is resolved. finishing is a one-shot flag that
     * onDraw consumes.
     */
    private int pairsRemaining = 0;
    private boolean finishing = false;

    private float textSize = 16;

    private Paint leftTextPaint = null;
    private Paint rightTextPaint = null;
    private Paint titlePaint = null;
    private Paint centerTextPaint = null;

    private Paint overlayPaint = null;
    private Paint bitmapPaint = null;
    private Paint highlightPaint = null;

    private int pointerIndex = 0;

    /**
     * This stays true from the opening of the final pair until setupBoard or initPaints clears it,
     * and onGameFinished checks it before reporting.
     */
    private boolean finished = false;

    /**
     * This static guard makes loadBitmaps decode only once, and every view shares the decoded
     * bitmaps.
     */
    private static boolean resourcesLoaded = false;

    private static ArrayList<Bitmap> geomBitmaps = new ArrayList<>();
    private static ArrayList<Bitmap> numberBitmaps = new ArrayList<>();
    private static ArrayList<Bitmap> letterBitmaps = new ArrayList<>();

    private static Bitmap cardFrontBitmap = null;
    private static Bitmap cardBackBitmap = null;

    /**
     * This is static, written by setup and read by setupBoard and the reporting methods. Values 1
     * to 3 select a board; any other value deals no cards.
     */
    private static int difficulty = 0;

    private Resources resources = null;

    private BaseFragment.ActivityCallbacks gameServices = null;
    private Vibrator vibrator = null;

    /**
     * The title of this action bar shows the flip count.
     */
    private androidx.appcompat.app.ActionBar resultDialog = null;
    private CardView resultLayout = null;

    /**
     * A card holds a reference to its face image. Two cards match when they hold the same Bitmap
     * object. The card also carries its own flip animation state and bad-flip flags.
     */
    private class Card {
        private Bitmap bitmap = null;

        private boolean faceUp = false;

        private int animationSteps = 0;

        private boolean matched = false;

        /**
         * Index 0 is the horizontal scale, index 1 is the upward lift in card units, and index 2
         * is the sign of the scale step (-1 shrinking, 1 growing).
         */
        private float[] transform = new float[3];

        /**
         * This counts the flips requested. Since a card starts face down, an even count means it
         * will rest face down once its animation settles.
         */
        private int flipCount = 0;

        /**
         * hadBadFlip feeds badFlipCount. pendingBadFlip is held back until the card is next turned
         * face up.
         */
        private boolean hadBadFlip = false;
        private boolean pendingBadFlip = false;

        public Card(Bitmap bitmap) {
            this.bitmap = bitmap;

            transform[0] = 1;
            transform[1] = 0;
            transform[2] = -1;
        }

        /**
         * An even count before the increment means this flip turns the card face up, so any
         * pending flag is committed now. Example: a second card marked pending after its first
         * flip (count 1) commits on its third flip, when the count is 2 before the increment.
         */
        public void flip() {

            if (flipCount % 2 == 0) {
                hadBadFlip |= pendingBadFlip;
            }

            flipCount++;
            animationSteps++;
        }

        public Bitmap getBitmap() {
            return this.bitmap;
        }

        public int getFlipCount() {
            return flipCount;
        }

        public float[] getTransform() {
            return this.transform;
        }

        /**
         * This is the face currently drawn. It toggles halfway through each animated flip, so it
         * can lag behind flipCount.
         */
        public boolean isShowingFront() {
            return faceUp;
        }

        public boolean isAnimating() {
            return animationSteps > 0;
        }

        public boolean isMatched() {
            return matched;
        }

        public void setMatched() {
            matched = true;
        }

        public boolean hasBadFlip () {
            return hadBadFlip;
        }

        /**
         * This only arms the pending flag, so the bad flip counts only if the card is turned face
         * up again later.
         */
        public void markHinted() {
            pendingBadFlip = true;
        }

        public void markBadFlip() {
            hadBadFlip = true;
            pendingBadFlip = true;
        }

        /**
         * Trace: from scale 1 the scale drops 0.1 per frame while the lift grows 0.5. After about
         * ten frames the scale goes below 0, the face toggles, scale resets to 0 and lift to 5.
         * The scale then grows 0.1 per frame while the lift falls back. Once the scale passes 1,
         * one queued step is done, and any further queued steps repeat the cycle back to back.
         */
        public void animate() {
            if (isAnimating()) {
                transform[0] += transform[2] * 0.1f;
                transform[1] -= transform[2] * 0.5f;

                if (transform[0] > 1) {
                    animationSteps--;
                    transform[0] = 1;
                    transform[1] = 0;
                    transform[2] = -1;
                } else if (transform[0] < 0) {
                    faceUp = !faceUp;
                    transform[0] = 0;
                    transform[1] = 5;
                    transform[2] = 1;
                }
            } else {
                transform[0] = 1;
                transform[1] = 0;
                transform[2] = -1;
            }
        }
    }

    public GameViewMemory(Context context) {
        super(context);
        initPaints(context);
    }

    public GameViewMemory(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints(context);
    }

    /**
     * Text size is 16 dp converted to pixels. For example, a density of 2 gives 32 px, and the
     * title paint gets twice that, 64 px.
     */
    private void initPaints(Context context) {

        int apiLevel = Build.VERSION.SDK_INT;

        setOnTouchListener(this);

        textSize = 16 * getResources().getDisplayMetrics().density;

        leftTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        leftTextPaint.setColor(Color.WHITE);
        leftTextPaint.setTextAlign(Paint.Align.LEFT);
        leftTextPaint.setTextSize(textSize);

        centerTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        centerTextPaint.setColor(Color.WHITE);
        centerTextPaint.setTextAlign(Paint.Align.CENTER);
        centerTextPaint.setTextSize(textSize);

        rightTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        rightTextPaint.setColor(Color.WHITE);
        rightTextPaint.setTextAlign(Paint.Align.RIGHT);
        rightTextPaint.setTextSize(textSize);

        titlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        titlePaint.setColor(Color.WHITE);
        titlePaint.setStrokeWidth(5);
        titlePaint.setTextAlign(Paint.Align.CENTER);
        titlePaint.setTextSize(2 * textSize);

        overlayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        overlayPaint.setStyle(Paint.Style.FILL);
        overlayPaint.setColor(0xaacccccc);

        bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bitmapPaint.setFilterBitmap(true);

        highlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        highlightPaint.setAlpha(255 / 10);
        highlightPaint.setColor(0x55ff0000);

        finished = false;
    }

    /**
     * The context comes from GameSettings. The list sizes must equal half the board cells: 8
     * geometry images for 4x4, 18 numbers for 6x6, and 26 letters plus 6 symbols, 32 in all, for
     * 8x8.
     */
    public static void loadBitmaps() {

        if (resourcesLoaded) {
            return;
        }

        Resources res = GameSettings.getInstance().getContext().getResources();

        cardFrontBitmap = BitmapFactory.decodeResource(res, DrawableIds.card_front);
        cardBackBitmap = BitmapFactory.decodeResource(res, DrawableIds.card_back);

        geomBitmaps.add(BitmapFactory.decodeResource(res, DrawableIds.geom00));
        geomBitmaps.add(BitmapFactory.decodeResource(res, DrawableIds.geom03));
        geomBitmaps.add(BitmapFactory.decodeResource(res, DrawableIds.geom04));
        geomBitmaps.add(BitmapFactory.decodeResource(res, DrawableIds.geom05));
        geomBitmaps.add(BitmapFactory.decodeResource(res, DrawableIds.geom06));
        geomBitmaps.add(BitmapFactory.decodeResource(res, DrawableIds.geom07));
        geomBitmaps.add(BitmapFactory.decodeResource(res, DrawableIds.geom08));
        geomBitmaps.add(BitmapFactory.decodeResource(res, DrawableIds.geom09));

        numberBitmaps.add(BitmapFactory.decodeResource(res, DrawableIds.num01));
        numberBitmaps.add(BitmapFactory.decodeResource(res, DrawableIds.num02));
        numberBitmaps.add(BitmapFactory.decodeResource(res, DrawableIds.num03));
        numberBitmaps.add(BitmapFactory.decodeResource(res, DrawableIds.num04));
        numberBitmaps.add(BitmapFactory.decodeResource(res, DrawableIds.num05));
        numberBitmaps.add(BitmapFactory.decodeResource(res, DrawableIds.num06));
        numberBitmaps.add(BitmapFactory.decodeResource(res, DrawableIds.num07));
        numberBitmaps.add(BitmapFactory.decodeResource(res, DrawableIds.num08));
        numberBitmaps.add(BitmapFactory.decodeResource(res, DrawableIds.num09));
        numberBitmaps.add(BitmapFactory.decodeResource(res, DrawableIds.num10));
        numberBitmaps.add(BitmapFactory.decodeResource(res, DrawableIds.num11));
        numberBitmaps.add(BitmapFactory.decodeResource(res, DrawableIds.num12));
        numberBitmaps.add(BitmapFactory.decodeResource(res, DrawableIds.num13));
        numberBitmaps.add(BitmapFactory.decodeResource(res, DrawableIds.num14));
        numberBitmaps.add(BitmapFactory.decodeResource(res, DrawableIds.num15));
        numberBitmaps.add(BitmapFactory.decodeResource(res, DrawableIds.num16));
        numberBitmaps.add(BitmapFactory.decodeResource(res, DrawableIds.num17));
        numberBitmaps.add(BitmapFactory.decodeResource(res, DrawableIds.num18));

        letterBitmaps.add(BitmapFactory.decodeResource(res, DrawableIds.let01));
        letterBitmaps.add(BitmapFactory.decodeResource(res, DrawableIds.let02));
        letterBitmaps.add(BitmapFactory.decodeResource(res, DrawableIds.let03));
        letterBitmaps.add(BitmapFactory.decodeResource(res, DrawableIds.let04));
        letterBitmaps.add(BitmapFactory.decodeResource(res, DrawableIds.let05));
        letterBitmaps.add(BitmapFactory.decodeResource(res, DrawableIds.let06));
        letterBitmaps.add(BitmapFactory.decodeResource(res, DrawableIds.let07));
        letterBitmaps.add(BitmapFactory.decodeResource(res, DrawableIds.let08));
        letterBitmaps.add(BitmapFactory.decodeResource(res, DrawableIds.let09));
        letterBitmaps.add(BitmapFactory.decodeResource(res, DrawableIds.let10));
        letterBitmaps.add(BitmapFactory.decodeResource(res, DrawableIds.let11));
        letterBitmaps.add(BitmapFactory.decodeResource(res, DrawableIds.let12));
        letterBitmaps.add(BitmapFactory.decodeResource(res, DrawableIds.let13));
        letterBitmaps.add(BitmapFactory.decodeResource(res, DrawableIds.let14));
        letterBitmaps.add(BitmapFactory.decodeResource(res, DrawableIds.let15));
        letterBitmaps.add(BitmapFactory.decodeResource(res, DrawableIds.let16));
        letterBitmaps.add(BitmapFactory.decodeResource(res, DrawableIds.let17));
        letterBitmaps.add(BitmapFactory.decodeResource(res, DrawableIds.let18));
        letterBitmaps.add(BitmapFactory.decodeResource(res, DrawableIds.let19));
        letterBitmaps.add(BitmapFactory.decodeResource(res, DrawableIds.let20));
        letterBitmaps.add(BitmapFactory.decodeResource(res, DrawableIds.let21));
        letterBitmaps.add(BitmapFactory.decodeResource(res, DrawableIds.let22));
        letterBitmaps.add(BitmapFactory.decodeResource(res, DrawableIds.let23));
        letterBitmaps.add(BitmapFactory.decodeResource(res, DrawableIds.let24));
        letterBitmaps.add(BitmapFactory.decodeResource(res, DrawableIds.let25));
        letterBitmaps.add(BitmapFactory.decodeResource(res, DrawableIds.let26));

        letterBitmaps.add(BitmapFactory.decodeResource(res, DrawableIds.sym01));
        letterBitmaps.add(BitmapFactory.decodeResource(res, DrawableIds.sym02));
        letterBitmaps.add(BitmapFactory.decodeResource(res, DrawableIds.sym03));
        letterBitmaps.add(BitmapFactory.decodeResource(res, DrawableIds.sym04));
        letterBitmaps.add(BitmapFactory.decodeResource(res, DrawableIds.sym05));
        letterBitmaps.add(BitmapFactory.decodeResource(res, DrawableIds.sym06));

        // Every card, back and front, is laid out at the front bitmap's size. Face images are
        // centred on it.
        cardWidth = cardFrontBitmap.getWidth();
        cardHeight = cardFrontBitmap.getHeight();

        resourcesLoaded = true;
    }

    public boolean isFinished() {
        return finished;
    }

    /**
     * Each image produces two Card objects that share the same Bitmap reference, which is what
     * matching compares. Difficulty must already be set through setup. For a value outside 1 to 3,
     * no cards are dealt and gridSide keeps its previous value.
     */
    public void setupBoard() {

        cards.clear();

        switch (difficulty) {
            case 1:
                for (Bitmap bitmap : geomBitmaps) {
                    cards.add(new Card(bitmap));
                    cards.add(new Card(bitmap));
                }

                gridSide = 4;

                break;

            case 2:
                for (Bitmap bitmap : numberBitmaps) {
                    cards.add(new Card(bitmap));
                    cards.add(new Card(bitmap));
                }

                gridSide = 6;

                break;

            case 3:
                for (Bitmap bitmap : letterBitmaps) {
                    cards.add(new Card(bitmap));
                    cards.add(new Card(bitmap));
                }

                gridSide = 8;

                break;
        }

        finished = false;
        flipCount = 0;
        badFlipCount = 0;

        // This gives 8, 18 or 32 pairs for sides 4, 6 and 8.
        pairsRemaining = (gridSide * gridSide) / 2;
        finishing = false;

        // Before the shuffle, cards still sit in adjacent pairs, so index and index + 1 share an
        // image. Each pair is pre-matched with a one-in-three chance.
        if (AppConfig.debugPartialSolve) {

            Random random = new Random();

            for (int index = 0; index < cards.size(); index += 2) {
                if (random.nextInt(3) == 0) {
                    cards.get(index).setMatched();
                    cards.get(index + 1).setMatched();

                    pairsRemaining--;
                }
            }
        }

		// The shuffle must come after the debug marking, or the index pairs would no longer share
		// images.
		Collections.shuffle(cards);
    }

    /**
     * This runs on every full draw, so resources and resultDialog from setup must be present
     * before the board is drawn.
     */
    public void showFlipCount() {
        String flipLabel = resources.getText(StringIds.mg_flips) + ": " + String.valueOf(flipCount);

        resultDialog.setTitle(flipLabel);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Invalidating before returning asks for another frame, so drawing retries until the
        // bitmaps, the board and a non-zero size are all available.
        if (!resourcesLoaded || (cards.size() == 0) ||  (gridSide == 0) || (getWidth() == 0) || (getHeight() == 0)) {
            invalidate();
            return;
        }

        drawColumn = 0;
        drawRow = 0;

        boolean animating = false;

        // The grid fills 80% of the height. Example: height 1000, cardHeight 100 and gridSide 4
        // give 1000 / 400 * 0.8 = 2.0.
        float scaleFactor = getHeight() / (cardHeight * gridSide) * 0.8f;

        // getWidth() / gridSide is integer division, so a width of 1000 with 6 cells gives 166,
        // not 166.67.
        cellWidth = getWidth() / gridSide;
        cellHeight = getHeight() / gridSide;

        // The leftover space is split into gridSide + 1 gaps and converted back to card units.
        // With the numbers above and height 1000: (1000 - 800) / 5 / 2 = 20 units, which is 40 px.
        gapX = (getWidth() - (cardWidth * gridSide * scaleFactor)) / (gridSide + 1) / scaleFactor;
        gapY = (getHeight() - (cardHeight * gridSide * scaleFactor)) / (gridSide + 1) / scaleFactor;

        // From here on, all coordinates are in card-bitmap units.
        canvas.scale(scaleFactor, scaleFactor);

        for (Card card : cards) {
            if (drawColumn == gridSide) {
                drawColumn = 0;
                drawRow++;
            }

            // save and restore confine each card's flip scale to that card.
            canvas.save();

            // Matched cards are skipped, leaving their slot empty, but drawColumn still advances.
            if (!card.isMatched()) {
                // The scale is applied about the card's centre, so the card narrows toward its
                // middle line as it turns.
                canvas.scale(card.getTransform()[0], 1,  (gapX * (drawColumn + 1) + (drawColumn * cardWidth) + cardWidth / 2),  (gapY * (drawRow + 1) + (drawRow * cardHeight) + cardHeight / 2));

                if (card.isShowingFront()) {
                    // Subtracting the lift raises the card while it turns.
                    canvas.drawBitmap(cardFrontBitmap,  (gapX * (drawColumn + 1) + (drawColumn * cardWidth)),  (gapY * (drawRow + 1) + (drawRow * cardHeight)) - card.getTransform()[1], bitmapPaint);
                    canvas.drawBitmap(card.getBitmap(),  (gapX * (drawColumn + 1) + (drawColumn * cardWidth)) + (cardFrontBitmap.getWidth() / 2) - (card.getBitmap().getWidth() / 2),  (gapY * (drawRow + 1) + (drawRow * cardHeight)) + (cardFrontBitmap.getHeight() / 2) - (card.getBitmap().getHeight() / 2) - card.getTransform()[1], bitmapPaint);
                } else {
                    canvas.drawBitmap(cardBackBitmap,  (gapX * (drawColumn + 1) + (drawColumn * cardWidth)),  (gapY * (drawRow + 1) + (drawRow * cardHeight)) - card.getTransform()[1], bitmapPaint);
                    // Under AppConfig.debugShowAnswers the face is drawn faintly over the back.
                    if (AppConfig.debugShowAnswers) {
                        canvas.drawBitmap(card.getBitmap(), (gapX * (drawColumn + 1) + (drawColumn * cardWidth)) + (cardFrontBitmap.getWidth() / 2) - (card.getBitmap().getWidth() / 2), (gapY * (drawRow + 1) + (drawRow * cardHeight)) + (cardFrontBitmap.getHeight() / 2) - (card.getBitmap().getHeight() / 2) - card.getTransform()[1], highlightPaint);
                    }
                }

                // This is read before animate, so the frame that finishes a step still requests
                // one more draw, which shows the resting state.
                animating |= card.isAnimating();

                card.animate();
            }

            canvas.restore();

            drawColumn++;
        }

        showFlipCount();

        // finishing is set when the last pair is opened, but the branch waits until a resolution
        // brings pairsRemaining to zero.
        if (finishing && pairsRemaining == 0) {

            SetupFlag.getInstance().setFlag();

            if (resultLayout != null) {
                resultLayout.setVisibility(View.VISIBLE);
            }

            // The flag is cleared before reporting so completion runs only once per game.
            finishing = false;

            onGameFinished();
        }

        // Frames keep coming only while a card is animating or completion is pending.
        if (animating || finishing) {
            invalidate();
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {

        // Only pointer 0 updates the touch position. Other pointers are ignored.
        for (pointerIndex = 0; pointerIndex < event.getPointerCount(); pointerIndex++) {

            int id = pointerIndex;

            if (id == 0) {
                touchX = (int) event.getX(id);
                touchY = (int) event.getY(id);
            }
        }

        switch (event.getAction() & MotionEvent.ACTION_MASK) {

            case MotionEvent.ACTION_DOWN:
                // A touch outside the board yields a negative or too-large cell, which
                // handleCardSelect rejects.
                touchRow = (int) Math.floor(touchY / cellHeight);
                touchColumn = (int) Math.floor(touchX / cellWidth);

                hoverRow = touchRow;
                hoverColumn = touchColumn;

                invalidate();
                break;

            case MotionEvent.ACTION_MOVE:

                hoverRow = (int) Math.floor(touchY / cellHeight);
                hoverColumn = (int) Math.floor(touchX / cellWidth);

                invalidate();
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:

                // Selection uses the cell where the touch began and the last cell it passed over.
                // A tap without movement keeps both the same, because ACTION_DOWN also sets the
                // hover cell. A cancelled gesture turns no card.
                if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP)
                    handleCardSelect(touchColumn, touchRow, hoverColumn, hoverRow, false);

                hoverRow = -1;
                hoverColumn = -1;
                touchRow = -1;
                touchColumn = -1;

                invalidate();
                break;
        }

        return true;
    }

    /**
     * difficulty is stored statically, so it affects every instance, and it must be set before
     * setupBoard.
     */
    public void setup(CardView layout,
                      Vibrator vibrator,
                      BaseFragment.ActivityCallbacks gameServices,
                      Resources resources,
                      int difficulty,
                      androidx.appcompat.app.ActionBar dialog) {

        this.resultLayout = layout;
        this.gameServices = gameServices;
        this.resources = resources;
        GameViewMemory.difficulty = difficulty;
        this.resultDialog = dialog;
        this.vibrator = vibrator;
    }

    /**
     * This reports nothing unless the final pair was opened and game services were supplied. It
     * sends the flip and bad-flip totals, increments the shared achievement, and then, by board
     * size, unlocks the finish achievement, submits flipCount as the score, and unlocks the
     * perfect achievement only when badFlipCount is 0.
     */
    public void onGameFinished() {
        if (!finished || (gameServices == null)) {
            return;
        }

        Analytics.getInstance().trackTransaction("game", "results", "flips", flipCount);
        Analytics.getInstance().trackTransaction("game", "results", "bad_flips", badFlipCount);

        Analytics.getInstance().trackEvent("MG_ACHIEVEMENT_COUNT_100");

        gameServices.incrementAchievement(StringLookup.get(710), 1);

        switch (difficulty) {
            case 1:

                Analytics.getInstance().trackEvent("MG_ACHIEVEMENT_FINISH_4");
                gameServices.unlockAchievement(StringLookup.get(701));
                Analytics.getInstance().trackTiming("MG_LEADERBOARD_MIN_4", 101L, flipCount);
                gameServices.loadPlayerScore(StringLookup.get(711), (long) flipCount);

                if (badFlipCount == 0) {
                    Analytics.getInstance().trackEvent("MG_ACHIEVEMENT_PERFECT_4");
                    gameServices.unlockAchievement(StringLookup.get(707));
                }

                break;

            case 2:

                Analytics.getInstance().trackEvent("MG_ACHIEVEMENT_FINISH_6");
                gameServices.unlockAchievement(StringLookup.get(702));
                Analytics.getInstance().trackTiming("MG_LEADERBOARD_MIN_6", 201L, flipCount);
                gameServices.loadPlayerScore(StringLookup.get(713), (long) flipCount);

                if (badFlipCount == 0) {
                    Analytics.getInstance().trackEvent("MG_ACHIEVEMENT_PERFECT_6");
                    gameServices.unlockAchievement(StringLookup.get(708));
                }

                break;

            case 3:

                Analytics.getInstance().trackEvent("MG_ACHIEVEMENT_FINISH_8");
                gameServices.unlockAchievement(StringLookup.get(703));
                Analytics.getInstance().trackTiming("MG_LEADERBOARD_MIN_8", 301L, flipCount);
                gameServices.loadPlayerScore(StringLookup.get(715), (long) flipCount);

                if (badFlipCount == 0) {
                    Analytics.getInstance().trackEvent("MG_ACHIEVEMENT_PERFECT_8");
                    gameServices.unlockAchievement(StringLookup.get(709));
                }

                break;

            default:
        }
    }

    /**
     * Completion times under 20, 70 or 180 seconds unlock the fast achievement for the 4, 6 or 8
     * board. The time is submitted as a score either way. gameServices is called without a null
     * check here, so setup must have supplied it.
     */
    public void reportCompletionTime(long millis) {
        switch (difficulty) {
            case 1:

                if (millis < 20000) {
                    Analytics.getInstance().trackEvent("MG_ACHIEVEMENT_FAST_4");
                    gameServices.unlockAchievement(StringLookup.get(704));
                }

                Analytics.getInstance().trackTiming("MG_LEADERBOARD_FAST_4", 102L, millis);
                gameServices.loadPlayerScore(StringLookup.get(712), millis);

                break;

            case 2:

                if (millis < 70000) {
                    Analytics.getInstance().trackEvent("MG_ACHIEVEMENT_FAST_6");
                    gameServices.unlockAchievement(StringLookup.get(705));
                }

                Analytics.getInstance().trackTiming("MG_LEADERBOARD_FAST_6", 202L, millis);
                gameServices.loadPlayerScore(StringLookup.get(714), millis);

                break;

            case 3:

                if (millis < 180000) {
                    Analytics.getInstance().trackEvent("MG_ACHIEVEMENT_FAST_8");
                    gameServices.unlockAchievement(StringLookup.get(706));
                }

                Analytics.getInstance().trackTiming("MG_LEADERBOARD_FAST_8", 302L, millis);
                gameServices.loadPlayerScore(StringLookup.get(716), millis);

                break;

            default:
        }
    }

    /**
     * This looks for the selected card's partner by Bitmap identity. The partner counts as seen
     * once it has been flipped at least once. A hint call only arms the pending flag, while any
     * other call flags the card at once. The result tells whether a seen partner was found.
     */
    public boolean markSiblingCards(Card selectedCard, boolean hint) {
        boolean markedCard = false;

        for (Card otherCard : cards) {
            if ((otherCard != selectedCard) && (otherCard.getBitmap() == selectedCard.getBitmap())) {
                if (otherCard.getFlipCount() > 0) {

                    markedCard = true;

                    if (hint) {
                        selectedCard.markHinted();
                    } else {
                        selectedCard.markBadFlip();
                    }

                    break;
                }
            }
        }

        return markedCard;
    }

    /**
     * A touch selects a card only when it starts and ends in the same cell. The tap first resolves
     * any open pair, then turns up the tapped card as the first or second card.
     */
    public void handleCardSelect(int startColumn, int startRow, int endColumn, int endRow, boolean hint) {

        if (startColumn != endColumn) {
            return;
        }

        if (startRow != endRow) {
            return;
        }

        // A hint call skips the matched and already-open checks. Any other call ignores taps on
        // such cards.
        if ((endColumn >= gridSide) || (endRow >= gridSide) || (endColumn < 0) || (endRow < 0)) {
            return;
        } else if (!hint && (cards.get(gridSide * endRow + endColumn).isMatched() || (cards.get(gridSide * endRow + endColumn) == firstCard) || (cards.get(gridSide * endRow + endColumn) == secondCard))) {
            return;
        }

        // A pair stays face up until this later tap resolves it, which gives the player time to
        // see the second card.
        if ((firstCard != null) && (secondCard != null)) {

            Card cardA = firstCard;
            Card cardB = secondCard;

            // This compares references, which works because setupBoard gives both cards of a pair
            // the same Bitmap.
            if (cardA.getBitmap() == cardB.getBitmap()) {

                cardA.setMatched();
                cardB.setMatched();

                pairsRemaining--;

                flipCount++;

                if (vibrator != null) {
                    vibrator.vibrate(50);
                }
            } else {
                flipCount++;

                if (cardA.hasBadFlip() || cardB.hasBadFlip()) {
                    badFlipCount++;
                }

                // Each card gets a flip queued, which animates it back face down.
                cardA.flip();
                cardB.flip();
            }

            firstCard = null;
            secondCard = null;

            // A hint call stops after resolving the pair and opens no new card.
            if (hint) {
                return;
            }
        }

        if (firstCard == null) {

            firstCard = cards.get(endRow * gridSide + endColumn);

            firstCard.flip();

            // If the partner has been seen before, this first card is flagged as a bad flip
            // straight away.
            markSiblingCards(firstCard, false);

        } else {
            secondCard = cards.get(endRow * gridSide + endColumn);

            if (firstCard != secondCard) {

                secondCard.flip();

                // The flag for a second card stays pending and commits only if the card is turned
                // face up again.
                markSiblingCards(secondCard, true);

                // The open pair is still counted in pairsRemaining, so a value of 1 means only
                // these two cards are unmatched. Opening the second card completes the board.
                if (pairsRemaining <= 1) {
                    finishing = true;
                    finished = true;

                    // GameMemoryResetRunnable runs on its own thread rather than the UI thread.
                    Thread postThread = new Thread(new GameMemoryResetRunnable(GameViewMemory.this));
                    postThread.start();
                }
            } else {
                // This is reached when the first card is picked again, which the earlier guard
                // allows only for hint calls.
                secondCard = null;
            }
        }
    }
}
