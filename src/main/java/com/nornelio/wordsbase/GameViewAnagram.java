/*
 * Runs an anagram word game as a custom Android view. initGame splits the board's '#'-separated
 * data into target words, shuffles the board word's uppercase letters into tiles and restores
 * found words from the board's stored progress. onDraw draws a block of empty cells per target
 * word, filling found ones, above three bottom rows: the typed word, the letter tiles, and
 * clear/mix/enter buttons. onTouch turns press and release positions into row and column cells,
 * and handleTouchRelease acts on a tap that starts and ends in the same cell. saveProgress writes
 * found words back to the board and reports when all are found; call setBoard, setFeedback and
 * initGame before drawing.
 */
package com.nornelio.wordsbase;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.nornelio.wordsbase.app.GameSettings;
import com.nornelio.wordsbase.common.AppConfig;
import com.nornelio.wordsbase.common.BaseFragment;
import com.nornelio.wordsbase.common.DebugLog;
import com.nornelio.wordsbase.grid.Board;
import com.nornelio.wordsbase.grid.StringLookup;
import com.nornelio.wordsbase.ui.Analytics;
import com.nornelio.wordsbase.ui.SetupFlag;
import com.nornelio.wordsbase.ui.ToolbarViews;
import com.nornelio.wordsbase.view.ToastHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

@SuppressLint("ClickableViewAccessibility")
public class GameViewAnagram extends View implements View.OnTouchListener {
  /**
   * Width of the bottom area in tiles; each of the three buttons spans two tiles, and each word
   * block is this many cells plus one gap cell wide.
   */
  private static int columnCount = 6;
  /**
   * Number of word-block columns, recomputed as 1, 2 or 3 in onDraw; it is static, so it is shared
   * by every instance.
   */
  private static int tileScale = 2;
  /**
   * Ends up as the number of words stacked in one block column before the next column starts.
   */
  private static int lettersPerRow = 12;

  private int cellWidth = 0;
  private int cellHeight = 0;
  /**
   * Edge of a bottom-row tile, one seventh of the view width, which leaves half a tile of margin
   * on each side of the six tile columns.
   */
  private int tileSize = 0;
  private int originX = 0;
  private int rowGap = 0;
  private int gridLeft = 0;
  private int gridTop = 0;
  /**
   * Set by initGame and checked by onDraw; it is static, so one instance's initGame also enables
   * drawing in the others.
   */
  private static boolean ready = false;
  // touch event X/Y location
  private float touchX = 0;
  private float touchY = 0;
  /**
   * Press and active cells use -1 when no touch is in progress; the letter row divides its width
   * by the word length instead of by columnCount.
   */
  private int pressRow = 0;
  private int pressColumn = 0;
  private int activeRow = -1;
  private int activeColumn = -1;

  private Board board = null;
  /**
   * Supplied by setFeedback; the word cells and the centring of the input text use it rather than
   * getWidth().
   */
  private int viewWidth = 1;
  /**
   * Zero makes the next onDraw recompute the word-cell layout and text sizes; initGame resets it
   * for a new puzzle.
   */
  private int measuredHeight = 0;

  private Paint cellStrokePaint = null;
  private Paint foundLetterPaint = null;
  private Paint inputBorderPaint = null;
  private Paint inputTextPaint = null;
  private Paint tileBorderPaint = null;
  private Paint tileTextPaint = null;
  private Paint buttonBorderPaint = null;
  private Paint buttonTextPaint = null;
  private Paint ghostLetterPaint = null;

  // multi touch variables
  private int pointerIndex = 0;

  private boolean puzzleComplete = false;
  /**
   * A hint of type 0, 1 or 3 sets this, and onTick then skips the finish achievement.
   */
  private boolean usedHint = false;
  /**
   * Keeps onTick's reporting to once per game; initGame sets it early when the loaded progress
   * already completes the puzzle.
   */
  private boolean completionReported = false;
  private Vibrator vibrator = null;
  private BaseFragment.ActivityCallbacks achievements = null;

  /**
   * words holds the unique target words; foundWords is the subset already solved, in the order
   * they were found.
   */
  private ArrayList<String> words = new ArrayList<String>();
  private ArrayList<String> foundWords = new ArrayList<String>();
  /**
   * letters is the shuffled uppercase tile order; shuffledLetters copies it and replaces each tile
   * already typed with "-".
   */
  private ArrayList<String> letters = new ArrayList<String>();
  private ArrayList<String> shuffledLetters = new ArrayList<String>();

  private String typedWord = "";
  /**
   * After ENTER, the submitted word moves here and stays in the input row for about one second,
   * coloured by lastWordFound.
   */
  private String lastWord = "";
  private boolean lastWordFound = false;
  private long lastWordTime = 0;
  private String clearLabel = "";
  private String mixLabel = "";
  private String enterLabel = "";
  private int wordLength = 0;
  /**
   * Zero means the bottom-row geometry is not yet computed; onDraw sets it to 3, and until then
   * handleTouchRelease rejects every row.
   */
  private int rowCount = 0;
  // width of a touched column, depends on the touched row
  int touchColumnWidth = 0;

  public GameViewAnagram(Context context) {
    super(context);
    initPaints(context);
  }

  public GameViewAnagram(Context context, AttributeSet attrs) {
    super(context, attrs);
    initPaints(context);
  }

  /**
   * Registers this view as its own touch listener and builds each paint once; the bottom-row
   * border paints and the input text paint are recoloured while drawing.
   */
  private void initPaints(Context context) {
    this.setOnTouchListener(this);
    cellStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    cellStrokePaint.setTextAlign(Paint.Align.CENTER);
    cellStrokePaint.setStyle(Paint.Style.STROKE);
    cellStrokePaint.setStrokeWidth(2);
    cellStrokePaint.setColor(Color.DKGRAY);
    foundLetterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    foundLetterPaint.setTextAlign(Paint.Align.CENTER);
    foundLetterPaint.setStyle(Paint.Style.FILL_AND_STROKE);
    foundLetterPaint.setColor(Color.DKGRAY);
    inputBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    inputBorderPaint.setTextAlign(Paint.Align.CENTER);
    inputBorderPaint.setStyle(Paint.Style.STROKE);
    inputBorderPaint.setStrokeWidth(3);
    inputBorderPaint.setColor(0xff009688);
    inputTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    inputTextPaint.setTextAlign(Paint.Align.CENTER);
    inputTextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
    inputTextPaint.setColor(0xff009688);
    tileBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    tileBorderPaint.setTextAlign(Paint.Align.CENTER);
    tileBorderPaint.setStyle(Paint.Style.STROKE);
    tileBorderPaint.setStrokeWidth(3);
    tileBorderPaint.setColor(0xff607d8b);
    tileTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    tileTextPaint.setTextAlign(Paint.Align.CENTER);
    tileTextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
    tileTextPaint.setColor(0xff607d8b);
    buttonBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    buttonBorderPaint.setTextAlign(Paint.Align.CENTER);
    buttonBorderPaint.setStyle(Paint.Style.STROKE);
    buttonBorderPaint.setStrokeWidth(3);
    buttonBorderPaint.setColor(0xff607d8b);
    buttonTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    buttonTextPaint.setTextAlign(Paint.Align.CENTER);
    buttonTextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
    buttonTextPaint.setColor(0xff607d8b);
    ghostLetterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    ghostLetterPaint.setTextAlign(Paint.Align.CENTER);
    ghostLetterPaint.setColor(Color.BLACK);
    // Letters shown without being found are drawn at low alpha so they read as a faint outline.
    ghostLetterPaint.setAlpha(30);
    ghostLetterPaint.setStyle(Paint.Style.FILL_AND_STROKE);
    puzzleComplete = false;
  }

  /**
   * A new board takes effect only after initGame parses it.
   */
  public void setBoard(Board newboard) {
    this.board = newboard;
  }

  /**
   * Joins found words with '#', so found A and B give "A#B#" and then "A#B" once the last '#' is
   * cut. Completion uses integer percent, so 3 of 8 words stores 37. Returns true only when every
   * target word is found; with no board or no words nothing is saved and it returns false. onDraw
   * and handleTouchRelease call this on each frame and release.
   */
  public boolean saveProgress() {
    boolean hasChanged = false;
    if ((this.board != null) && (words.size() != 0)) {
      String progress = "";
      for (String word : foundWords) {
        progress = progress + word + "#";
      }
      if (progress.lastIndexOf("#") != -1) {
        progress = progress.substring(0, progress.lastIndexOf("#"));
      }
      if (foundWords.size() > 5) {
        SetupFlag.getInstance().setFlag();
      }
      if (this.board != null) {
        this.board.setCompletion(foundWords.size() * 100 / words.size());
        this.board.setProgress(progress);
      }
      if (ToolbarViews.getInstance().getToolbar() != null) {
        ToolbarViews.getInstance().getToolbar().setSubtitle(null);
      }
      hasChanged = (foundWords.size() >= words.size());
    }
    return hasChanged;
  }

  /**
   * An empty data string returns at once and keeps the previous puzzle's state.
   */
  public void initGame() {
    if (this.board.getData().length() == 0) {
      return;
    }
    this.measuredHeight = 0;
    usedHint = false;
    completionReported = false;
    words.clear();
    foundWords.clear();
    letters.clear();
    String[] listsplit = this.board.getData().split("#");
    for (int i=0; i<listsplit.length; i++) {
      // Duplicate words in the data are dropped, so words.size() counts distinct targets.
      if (!words.contains(listsplit[i])) {
        words.add(listsplit[i]);
      }
    }
    wordLength = this.board.getWord().length();
    rowCount = 0;
    // Tiles hold uppercase letters, so typed words are uppercase and only uppercase entries in the
    // data can ever match on ENTER.
    for (int i=0; i< this.board.getWord().length(); i++) {
      letters.add("" + this.board.getWord().toUpperCase().charAt(i));
    }
    Collections.shuffle(letters);
    shuffledLetters = new ArrayList<String>(letters);
    // Restores only entries that are current target words; empty pieces, as from an empty progress
    // string, are skipped.
    String progress = board.getProgress();
    DebugLog.logGame("progress = " + progress);
    String[] progsplit = progress.split("#");
    for (int i=0; i<progsplit.length; i++) {
      if (!TextUtils.isEmpty(progsplit[i])) {
        if (words.contains(progsplit[i])) {
          foundWords.add(progsplit[i]);
        }
      }
    }
    // Marks about one in three remaining words found, since nextInt(3) returns 0 a third of the
    // time.
    if (AppConfig.debugPartialSolve) {
      Random rand = new Random();
      for (String word : words) {
        if (!foundWords.contains(word)) {
          int pos = rand.nextInt(3);
          if (pos==0) {
            foundWords.add(word);
          }
        }
      }
    }
    puzzleComplete = false;
    // Writes the restored state back at once; a puzzle already complete on load counts as
    // reported, so onTick will not report it again.
    if (saveProgress()) {
      completionReported = true;
    }
    activeRow = -1;
    activeColumn = -1;
    // Clears any touch left from a previous puzzle so a stale press cannot be released into this
    // one.
    pressRow = -1;
    pressColumn = -1;
    clearLabel = GameSettings.getInstance().getContext().getResources().getText(StringIds.ag_clear).toString();
    mixLabel = GameSettings.getInstance().getContext().getResources().getText(StringIds.ag_mix).toString();
    enterLabel = GameSettings.getInstance().getContext().getResources().getText(StringIds.ag_enter).toString();
    ready = true;
  }

  public Board getBoard() {
    return board;
  }


  public boolean isComplete() {
    return puzzleComplete;
  }

  public boolean isPlaying() {
    return !isComplete();
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    // Until the view is laid out and initGame has run, it only schedules another frame.
    if (this.getWidth() == 0 || this.getHeight() == 0 || this.board == null || !ready) {
      this.invalidate();
      return;
    }
    if (rowCount == 0) {
      rowCount = 3;
      // Computed once per puzzle: with width 700 and height 1200, tileSize is 100, gridLeft is
      // (700-600)/2 = 50, and gridTop is 1200-100-10-100-10-100 = 880, the top of the input row.
      this.tileSize = this.getWidth() / (columnCount +1);
      this.gridLeft = (this.getWidth() - this.tileSize * columnCount) / 2;
      this.gridTop = this.getHeight() - this.tileSize - this.tileSize / 10 - this.tileSize - this.tileSize /10 - this.tileSize;
    }
    // Tries 1, then 2, then 3 block columns until columns times rows fit every word. With
    // viewWidth 700 and gridTop 880, one column gives cellWidth 700/8 = 87 and rows 880/(87+29) =
    // 7; twelve words do not fit, so two columns give 700/15 = 46 and 880/61 = 14 rows, and 28
    // slots suffice.
    if (measuredHeight==0) {
      measuredHeight = this.getHeight();
      tileScale = 1;
      lettersPerRow = 24 / tileScale;
      cellWidth = viewWidth / (columnCount * tileScale + tileScale + 1);
      cellHeight = cellWidth;
      int rows;
      rows = gridTop / (cellHeight + cellHeight / 3);
      if (tileScale * rows < words.size()) {
        tileScale = 2;
        lettersPerRow = 24 / tileScale;
        cellWidth = viewWidth / (columnCount * tileScale + tileScale + 1);
        cellHeight = cellWidth;
        rows = gridTop / (cellHeight + cellHeight / 3);
        if (tileScale * rows < words.size()) {
          tileScale = 3;
          lettersPerRow = 24 / tileScale;
          cellWidth = viewWidth / (columnCount * tileScale + tileScale + 1);
          cellHeight = cellWidth;
          rows = gridTop / (cellHeight + cellHeight / 3);
        }
      }
      // From here on this value is the rows per block column, replacing the 24/tileScale set
      // above.
      lettersPerRow = rows;
      originX = 0;
      rowGap = 0;
      rowGap = cellHeight / 3;
      originX = cellWidth;
      foundLetterPaint.setTextSize(cellHeight / 2);
      inputTextPaint.setTextSize(tileSize / 2);
      tileTextPaint.setTextSize(tileSize / 2);
      buttonTextPaint.setTextSize(tileSize / 3);
      ghostLetterPaint.setTextSize(cellHeight / 2);
    }

    canvas.drawColor(Color.WHITE);
    Rect rect = new Rect();
    String letter = "";
    String word = "";
    int countWord = 0;
    int countRow = 0;
    for (int wordIndex=0; wordIndex<words.size(); wordIndex++) {
      word = words.get(wordIndex);
      for (int countLetter = 0; countLetter < word.length(); countLetter++) {
        // Each word's cells start countRow cells in from originX and sit countWord rows down, each
        // row being cellHeight plus a third-cell gap.
        canvas.drawRect(originX + countRow * cellWidth + countLetter * cellWidth,
            rowGap + rowGap * countWord + cellHeight * countWord,
            originX + countRow * cellWidth + countLetter * cellWidth + cellWidth,
            rowGap + rowGap * countWord + cellHeight * countWord + cellHeight,
            cellStrokePaint);
        // The board word itself is always shown faintly; every word is shown this way when
        // debugShowAnswers is set.
        if ((AppConfig.debugShowAnswers) || (word.equals(this.board.getWord().toUpperCase()))) {
          // The text bounds give the glyph height, and half of it is added to the cell centre to
          // centre letters vertically.
          ghostLetterPaint.getTextBounds(word, 0, word.length(), rect);
          letter = "" + word.charAt(countLetter);
          canvas.drawText(letter,
              originX + countRow * cellWidth + countLetter * cellWidth + cellWidth / 2,
              rowGap + rowGap * countWord + cellHeight * countWord + cellHeight / 2
                  + Math.abs(rect.top - rect.bottom) / 2,
              ghostLetterPaint);
        }
        if (foundWords.contains(word)) {
          foundLetterPaint.getTextBounds(word, 0, word.length(), rect);
          letter = "" + word.charAt(countLetter);
          canvas.drawText(letter,
              originX + countRow * cellWidth + countLetter * cellWidth + cellWidth / 2,
              rowGap + rowGap * countWord + cellHeight * countWord + cellHeight / 2
                  + Math.abs(rect.top - rect.bottom) / 2,
              foundLetterPaint);
        }
      }
      countWord++;
      // Once a column holds lettersPerRow words, drawing moves columnCount+1 cells to the right
      // and restarts at the top.
      if (countWord==lettersPerRow) {
        countRow = countRow + columnCount + 1;
        countWord = 0;
      }
    }

    // draw letter tiles
    if (!puzzleComplete) {
      for (int countAll = 0; countAll < rowCount; countAll++) {
        switch (countAll) {
          case 0:
            // draw word input row
            canvas.drawRect(gridLeft + tileSize / 10, gridTop + tileSize / 10, gridLeft + columnCount * tileSize - tileSize / 10, gridTop + tileSize - tileSize / 10, inputBorderPaint);
            // With nothing typed, the last submitted word is shown in one colour if it was a
            // target word and another if not; letters are spaced with blanks.
            if (TextUtils.isEmpty(typedWord)) {
              word = " ";
              for (int count = 0; count < lastWord.length(); count++) {
                word += lastWord.charAt(count) + " ";
              }
              if (lastWordFound) {
                inputTextPaint.setColor(0xff4caf50);
              } else {
                inputTextPaint.setColor(0xfff44336);
              }
            } else {
              word = " ";
              for (int count = 0; count < typedWord.length(); count++) {
                word += typedWord.charAt(count) + " ";
              }
              inputTextPaint.setColor(0xff009688);
            }
            inputTextPaint.getTextBounds(word, 0, word.length(), rect);
            canvas.drawText(word, (this.viewWidth / 2), gridTop + tileSize / 2 + Math.abs(rect.top - rect.bottom) / 2, inputTextPaint);
            break;
          case 1:
            // draw letters row
            tileTextPaint.getTextBounds(board.getWord().toUpperCase(), 0, board.getWord().length(), rect);
            // Letter tiles share six tile widths evenly: tileSize 100 and a seven-letter word give
            // 600/7 = 85 pixels per tile.
            int columnWidth = (tileSize * columnCount) / board.getWord().length();
            for (int countLetter = 0; countLetter < letters.size(); countLetter++) {
              word = shuffledLetters.get(countLetter);
              // A used tile, marked "-", has its letter drawn at alpha 30 in place of full
              // opacity.
              if (word.equals("-")) {
                tileBorderPaint.setAlpha(30);
                tileTextPaint.setAlpha(30);
              } else {
                tileBorderPaint.setAlpha(255);
                tileTextPaint.setAlpha(255);
              }
              tileBorderPaint.setColor(0xffcfd8dc);
              tileBorderPaint.setStyle(Paint.Style.FILL);
              canvas.drawRect(gridLeft + countLetter * columnWidth + columnWidth / 10, (gridTop + tileSize) + tileSize / 10, gridLeft + countLetter * columnWidth + columnWidth - columnWidth / 10, (gridTop + tileSize) + tileSize - tileSize / 10, tileBorderPaint);
              tileBorderPaint.setColor(0xff607d8b);
              tileBorderPaint.setStyle(Paint.Style.STROKE);
              canvas.drawRect(gridLeft + countLetter * columnWidth + columnWidth / 10, (gridTop + tileSize) + tileSize / 10, gridLeft + countLetter * columnWidth + columnWidth - columnWidth / 10, (gridTop + tileSize) + tileSize - tileSize / 10, tileBorderPaint);
              // The label comes from letters, which matches shuffledLetters at the same index
              // except where a tile has been used.
              canvas.drawText(letters.get(countLetter).toUpperCase(), gridLeft + countLetter * columnWidth + columnWidth /2, (gridTop + tileSize) + tileSize / 2 + Math.abs(rect.top - rect.bottom) / 2, tileTextPaint);
            }
            break;
          case 2:
            // draw clear/mix/enter row
            buttonTextPaint.getTextBounds(clearLabel+enterLabel+mixLabel, 0, (clearLabel+enterLabel+mixLabel).length(), rect);
            for (int countLetter=0; countLetter<3; countLetter++) {
              switch (countLetter) {
                case 0:
                  word = clearLabel;
                  break;
                case 1:
                  word = mixLabel;
                  break;
                case 2:
                  word = enterLabel;
                  buttonBorderPaint.setColor(0xffb2dfdb);
                  break;
              }
              buttonBorderPaint.setColor(countLetter == 2 ? 0xffb2dfdb : 0xffcfd8dc);
              buttonBorderPaint.setStyle(Paint.Style.FILL);
              // Button i covers tiles 2i and 2i+1, matching the column pairs that
              // handleTouchRelease maps to clear, mix and enter.
              canvas.drawRect(gridLeft + countLetter * (tileSize*2) + tileSize / 10, gridTop + (tileSize*2) + tileSize / 10, gridLeft + countLetter * (tileSize*2) + tileSize*2 - tileSize / 10, gridTop + (tileSize*2) + tileSize - tileSize / 10, buttonBorderPaint);
              buttonBorderPaint.setColor(countLetter == 2 ? 0xff009688 : 0xff607d8b);
              buttonBorderPaint.setStyle(Paint.Style.STROKE);
              canvas.drawRect(gridLeft + countLetter * (tileSize*2) + tileSize / 10, gridTop + (tileSize*2) + tileSize / 10, gridLeft + countLetter * (tileSize*2) + tileSize*2 - tileSize / 10, gridTop + (tileSize*2) + tileSize - tileSize / 10, buttonBorderPaint);
              buttonTextPaint.setColor(countLetter==2 ? 0xff009688 : 0xff607d8b);
              canvas.drawText(word, gridLeft + countLetter * (tileSize*2) + tileSize, gridTop + (tileSize*2) + tileSize / 2 + Math.abs(rect.top - rect.bottom) / 2, buttonTextPaint);
            }
            break;
        }
      }
    }

    // Keeps redrawing while the last word is shown, so it vanishes after 1000 ms without any
    // touch.
    if (!TextUtils.isEmpty(lastWord)) {
      if (System.currentTimeMillis() > lastWordTime + 1000) {
        lastWord = "";
      }
      this.invalidate();
    }
    // Progress is saved on every frame; the first frame that finds all words marks the puzzle
    // complete and redraws without the bottom rows.
    if (this.saveProgress() && !puzzleComplete) {
      puzzleComplete = true;
      this.invalidate();
    }
  }

  @Override
  public boolean onTouch(View v, MotionEvent event) {
    if ((puzzleComplete) || (this.board == null)) {
      return true;
    }
    // Only the first pointer's position is kept; the int casts truncate it to whole pixels.
    for (pointerIndex = 0; pointerIndex < event.getPointerCount(); pointerIndex++) {
      int pointerId = pointerIndex;
      if (pointerId == 0) {
        if (event != null) {
          touchX = (int) event.getX(pointerId);
          touchY = (int) event.getY(pointerIndex);
        }
      }
    }
    switch (event.getAction() & MotionEvent.ACTION_MASK) {
      // A cancelled gesture ends the touch like a release, but types nothing.
      case MotionEvent.ACTION_CANCEL:
      // Release passes both the pressed and released cells on, then clears them to -1 so the next
      // gesture starts fresh.
      case MotionEvent.ACTION_UP:
        handleTouchRelease(pressColumn, pressRow, activeColumn, activeRow, (event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP);
        activeRow = -1;
        activeColumn = -1;
        pressRow = -1;
        pressColumn = -1;
        this.invalidate();
        return true;
      case MotionEvent.ACTION_MOVE:
        // Row is measured from gridTop in tile heights: with gridTop 880 and tileSize 100, y =
        // 1000 gives row 1, and a touch above gridTop gives a negative row. In row 1, x = 300 with
        // gridLeft 50 and 85-pixel tiles gives column floor(250/85) = 2.
        activeRow = (int) Math.floor((touchY - gridTop) / tileSize);
        if (activeRow == 1) {
          touchColumnWidth = (tileSize * columnCount) / board.getWord().length();
        } else {
          touchColumnWidth = tileSize;
        }
        activeColumn = (int) Math.floor((touchX - gridLeft) / touchColumnWidth);
        this.invalidate();
        return true;
      // The press cell is stored separately, so dragging off a cell before release does not count
      // as a tap.
      case MotionEvent.ACTION_DOWN:
        pressRow = (int) Math.floor((touchY - gridTop) / tileSize);
        if (pressRow == 1) {
          touchColumnWidth = (tileSize * columnCount) / board.getWord().length();
        } else {
          touchColumnWidth = tileSize;
        }
        pressColumn = (int) Math.floor((touchX - gridLeft) / touchColumnWidth);
        activeRow = pressRow;
        activeColumn = pressColumn;
        this.invalidate();
        break;
    }

    return true;
  }

  /**
   * Acts only on a real release whose press and release fall in the same on-grid cell. The letter
   * row may have more columns than columnCount, while the other rows are limited to it.
   */
  public void handleTouchRelease(int pressColumn, int pressRow, int activeColumn, int activeRow, boolean release) {
    // Letter tiles may lie past the sixth column; the other rows stop at columnCount.
    if ((release) && (activeColumn >=0) && (activeRow >=0) && ((activeColumn < columnCount) || (activeRow == 1)) && (activeRow < rowCount)) {
      if ((pressColumn == activeColumn) && (pressRow == activeRow)) {
        switch (activeRow) {
          case 1:
            // Tapping a used tile ("-") does nothing; otherwise its letter is appended and the
            // tile is marked used, so each tile types once per attempt.
            if (activeColumn < shuffledLetters.size()) {
              String selected = shuffledLetters.get(activeColumn);
              // Clears the shown result so the input row switches to the word being typed.
              lastWord = "";
              lastWordFound = false;
              if (!selected.equals("-")) {
                typedWord = typedWord + selected;
                shuffledLetters.set(activeColumn, "-");
                DebugLog.logGame("word: " + typedWord);
                if (vibrator != null) {
                  vibrator.vibrate(40);
                }
              }
            }
            break;
          case 2:
            switch (activeColumn) {
              case 0:
              case 1:
                DebugLog.logGame("CLEAR");
                // Clear brings back every tile in its current order; mix also reshuffles letters,
                // so the tile order changes.
                shuffledLetters = new ArrayList<String>(letters);
                typedWord = "";
                if (vibrator != null) {
                  vibrator.vibrate(40);
                }
                break;
              case 2:
              case 3:
                DebugLog.logGame("MIX");
                Collections.shuffle(letters);
                shuffledLetters = new ArrayList<String>(letters);
                typedWord = "";
                if (vibrator != null) {
                  vibrator.vibrate(40);
                }
                break;
              case 4:
              case 5:
                DebugLog.logGame("ENTER");
                // ENTER with nothing typed leaves everything unchanged, including the shown last
                // word.
                if (!TextUtils.isEmpty(typedWord)) {
                  if (words.contains(typedWord)) {
                    // A repeat of a found word still shows as a success but adds nothing and
                    // counts no achievement.
                    if (foundWords.contains(typedWord)) {
                      DebugLog.logGame("word already found");
                      lastWordFound = true;
                    } else {
                      foundWords.add(typedWord);
                      DebugLog.logGame("word found");
                      lastWordFound = true;
                      // Each new word found adds one step to each of several achievement counters
                      // through the callbacks from setFeedback.
                      Analytics.getInstance().trackEvent("AG_ACHIEVEMENT_COUNT_10"); achievements.incrementAchievement(StringLookup.get(2302), 1);
                      Analytics.getInstance().trackEvent("AG_ACHIEVEMENT_COUNT_50"); achievements.incrementAchievement(StringLookup.get(2303), 1);
                      Analytics.getInstance().trackEvent("AG_ACHIEVEMENT_COUNT_100"); achievements.incrementAchievement(StringLookup.get(2304), 1);
                      Analytics.getInstance().trackEvent("AG_ACHIEVEMENT_COUNT_500"); achievements.incrementAchievement(StringLookup.get(2306), 1);
                      Analytics.getInstance().trackEvent("AG_ACHIEVEMENT_COUNT_1000"); achievements.incrementAchievement(StringLookup.get(2307), 1);
                    }
                    if (vibrator != null) {
                      vibrator.vibrate(150);
                    }
                  } else {
                    DebugLog.logGame("word not found");
                    lastWordFound = false;
                    if (vibrator != null) {
                      vibrator.vibrate(40);
                    }
                  }
                  // After any submission every tile becomes usable again, and the submitted word
                  // is shown for one second from lastWordTime.
                  shuffledLetters = new ArrayList<String>(letters);
                  lastWordTime = System.currentTimeMillis();
                  lastWord = typedWord;
                  typedWord = "";
                }
                break;
            }
            break;
        }
      }
    }

    // Progress is saved after every release, even an ignored one; onDraw detects completion on the
    // next frame.
    if (this.saveProgress()) {
      boolean doThis = puzzleComplete;
    }
    this.invalidate();
  }

  /**
   * Must run before a word is entered or a hint is used, since those paths call the achievement
   * callbacks directly; the width sets the word-cell layout.
   */
  public void setFeedback(Vibrator vibrator, BaseFragment.ActivityCallbacks achievements, int width) {
    this.vibrator = vibrator;
    this.achievements = achievements;
    this.viewWidth = width;
  }

  /**
   * Type 0 shows a letter pattern for the first unfound word, type 1 solves that word, and type 3
   * solves all words. Type 2 changes no words and does not set usedHint, though every type unlocks
   * the help achievement and saves progress.
   */
  public void useHint(int type) {
    if (this.board==null) {
      return;
    }
    switch (type) {
      case 0:
        try {
          usedHint = true;
          String word = "";
          Random rand = new Random();
          // Picks the first unfound word in the data's order; if every word is found, the word
          // stays empty.
          for (String candidate : words) {
            if (!foundWords.contains(candidate)) {
              word = candidate;
              break;
            }
          }
          String result = "";
          // first and last letter plus every hidden letter
          int atleast = 2;
          for (int i=1; i<word.length()-1; i++) {
            int rnd = rand.nextInt(2);
            if (rnd == 1) {
              result += " - ";
              atleast++;
            } else {
              result += " " + word.charAt(i) + " ";
            }
          }
          // When every inner letter is hidden, the ends are shown: for HOUSE this gives "H  -  -
          // -  E". Otherwise the ends are masked instead, as in "-  -  U  S  -" when only O is
          // hidden.
          if (atleast == word.length()) {
            result = word.charAt(0) + " " + result + " " + word.charAt(word.length() - 1);
          } else {
            result = "- " + result + " -";
          }
          // Exceptions from building or showing the hint are caught and ignored, so the hint
          // simply does not appear.
          ToastHelper.show(this.getContext(), result, Toast.LENGTH_LONG, null);
        } catch (Exception e) {
          // ignore
        }
        break;
      case 1:
        usedHint = true;
        // Marks only the first unfound word as found; onDraw's next saveProgress call notices if
        // that finishes the puzzle.
        for (String candidate : words) {
          if (foundWords.contains(candidate)) {
            continue;
          }
          foundWords.add(candidate);
          break;
        }
        break;
      case 2:
        break;
      case 3:
        usedHint = true;
        for (String candidate : words) {
          if (!foundWords.contains(candidate)) {
            foundWords.add(candidate);
          }
        }
        break;
    }
    Analytics.getInstance().trackEvent("AG_ACHIEVEMENT_HELP"); achievements.unlockAchievement(StringLookup.get(2301));
    this.saveProgress();
    this.invalidate();
  }

  /**
   * On the first tick after initGame while completionReported is false, sets the flag once and
   * unlocks the finish achievement when no hint was used; it then redraws on every tick.
   */
  public void onTick(long elapsed) {
    if (achievements != null && !completionReported) {
      SetupFlag.getInstance().setFlag();
      completionReported = true;
      if (!usedHint) {
        Analytics.getInstance().trackEvent("CP1_ACHIEVEMENT_FINISH_PUZZLE");
        achievements.unlockAchievement(StringLookup.get(1901));
      }
    }
    this.invalidate();
  }
}
