/*
 * Draws a crossword board on a canvas and lets the user pan, fling, pinch-zoom and tap cells,
 * while selection, clue numbers and rotated marks are drawn by the static helpers WordSelector,
 * ClueRenderer and GridPainter. Every constructor runs initPaints. setup must supply the velocity
 * tracker before the first touch, and setBoard must supply a board before anything is drawn,
 * because onDraw returns early while the board is null. Touch handlers and the game actions
 * (useHelp, revealLetter, checkBoard) only change offsets, flags and the board, then call
 * invalidate. onDraw consumes those flags, applies fling and auto-pan, and keeps invalidating
 * while motion remains.
 */
package com.nornelio.wordsbase;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.inputmethodservice.KeyboardView;
import android.text.Layout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.nornelio.wordsbase.common.AppConfig;
import com.nornelio.wordsbase.common.BaseFragment;
import com.nornelio.wordsbase.common.DebugLog;
import com.nornelio.wordsbase.grid.Board;
import com.nornelio.wordsbase.grid.Cell;
import com.nornelio.wordsbase.grid.ClueRenderer;
import com.nornelio.wordsbase.grid.GridPainter;
import com.nornelio.wordsbase.grid.PlacedWord;
import com.nornelio.wordsbase.grid.StringLookup;
import com.nornelio.wordsbase.grid.WordSelector;
import com.nornelio.wordsbase.ui.Analytics;
import com.nornelio.wordsbase.ui.ToolbarViews;
import com.nornelio.wordsbase.view.MaxLinesLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Random;

public class GameViewCrosswords extends View implements View.OnTouchListener {

	/**
	 * Static, so it is shared by every instance. initPaints rescales the 30 from the default
	 * density to real pixels, so at densityDpi 320 it becomes 320 * 30 / 160 = 60 px of drag
	 * before a touch counts as a pan.
	 */
	private static int touchSlop = 30;

	/**
	 * Supplied only through setup; onTouch uses it without a null check, so setup must run before
	 * any touch arrives.
	 */
	private VelocityTracker velocityTracker;

	Bitmap arrowBitmap;

	protected int marginLeft = 0;
	protected int marginTop = 0;
	protected int marginRight = 0;
	protected int marginBottom = 0;

	/**
	 * Pixel side of one grid cell; updateScale keeps it at 100 * zoom, and initPaints and setBoard
	 * reset it to 100.
	 */
	private float cellSize = 100f;

	/**
	 * Cleared by initPaints and setBoard so that the next onDraw, once the view width is known,
	 * refits zoom to the board and rebuilds text sizes.
	 */
	private boolean initialized = false;

	private float zoom = 1f;
	private boolean scaling = false;
	/**
	 * Set on first draw to the zoom at which the board width exactly fills the view, so pinching
	 * cannot shrink the board narrower than the view (never below 0.5).
	 */
	private float minZoom = 0.5f;

	private boolean autoCheck = false;

	private ScaleGestureDetector scaleDetector;
	/**
	 * Refilled for every clue cell during onDraw with the words to print there, in drawing order.
	 */
	private ArrayList<PlacedWord> wordsAtCell = new ArrayList<PlacedWord>();

	private Board board = null;
	private Cell cell = null;
	private Cell nextCell = null;
	private String currentWord = "";

	/**
	 * Loop state of onDraw; every frame overwrites these, so they hold nothing meaningful between
	 * draws.
	 */
	private int row = 0;
	private int col = 0;
	private int wordIndex = 0;
	private int drawnCount = 0;

	private float wordOffset = 0f;
	/**
	 * Fractions of cellSize giving the vertical centre of the first (A) and second (B) clue in a
	 * cell; shiftX and shiftY give the centre used when a cell holds one clue or spans a merged
	 * block.
	 */
	private float offsetFactorA = 0f;
	private float offsetFactorB = 0f;
	private float shiftX = 0f;
	private float shiftY = 0f;

	// cached clue layouts by clue text
	private HashMap<String, MaxLinesLayout> wordViews = new HashMap<String, MaxLinesLayout>();
	private MaxLinesLayout currentWordView = null;

	private TextPaint textPaint = null;
	private Paint emptyPaint = null;
	private Paint borderPaint = null;
	private Paint errorPaint = null;
	private Paint hintPaint = null;
	private Paint letterPaint = null;

	private int successColor = 0;
	/**
	 * Pixel height of the glyph "C" at the current letter size; onDraw adds half of it to the cell
	 * centre to place a baseline that centres letters vertically.
	 */
	private float textHeight = 42f;

	/**
	 * Pan offsets, kept between minOffsetX/minOffsetY and 0 so the board never scrolls past its
	 * top-left corner or beyond its far edges.
	 */
	private float offsetX = 0f;
	private float offsetY = 0f;
	private float minOffsetX = 0f;
	private float minOffsetY = 0f;

	private float touchX = 0f;
	private float touchY = 0f;
	private float lastX = 0f;
	private float lastY = 0f;
	private float downX = 0f;
	private float downY = 0f;

	/**
	 * Fling speed in pixels per frame, decayed and applied by onDraw.
	 */
	private int velocityX = 0;
	private int velocityY = 0;

	/**
	 * Last tapped grid position, -1 when there is none; handed to WordSelector.draw together with
	 * selectPending.
	 */
	private int selectedRow = -1;
	private int selectedCol = -1;
	private boolean selectPending = false;
	private boolean animating = false;
	/**
	 * Set when onDraw shifted the view toward the selected cell; it forces one more frame, which
	 * clears it again, so auto-pan fires at most every other frame.
	 */
	private boolean autoPanned = false;
	/**
	 * True while the user drags; it blocks auto-pan until a tap, selectCell or a handled key
	 * clears it.
	 */
	private boolean panning = false;
	private int pointerIndex = 0;
	private boolean moved = false;
	private boolean helpUsed = false;
	private boolean noErrors = true;
	private boolean gameOver = false;

	private TextView messageView = null;
	private TextView statusView = null;
	private Button actionButton = null;
	private KeyboardView keyboardView = null;
	private BaseFragment.ActivityCallbacks achievementListener = null;

	/**
	 * Raised by taps and selectCell and cleared after the next onDraw hands it to WordSelector.
	 */
	public boolean selectionChanged = false;

	/**
	 * Scratch values for the clue layout pass in onDraw.
	 */
	int listIndex = 0;
	int lengthA = 0;
	int lengthB = 0;

	/**
	 * Paints cell squares and merged clue blocks, then clue text, then typed letters and the
	 * selection, and finally advances fling and auto-pan and schedules another frame while
	 * anything still moves.
	 */
	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if (board == null) {
			return;
		}

		// On first draw the board is fitted to the width: 1080 px with 10 columns gives zoom 1.08
		// and cellSize 108, and with 20 columns zoom 0.54; text sizes follow zoom and cached clue
		// layouts are dropped because their width depends on cellSize.
		if (!initialized) {
			initialized = true;
			minZoom = getWidth() / (board.getColumnCount() * 100f);
			updateScale(getWidth() / (board.getColumnCount() * 100f));
			letterPaint.setTextSize(zoom * 42f);
			hintPaint.setTextSize(zoom * 20f);
			textPaint.setTextSize(zoom * 16f);
			wordViews.clear();
			measureTextHeight();
		}

		// The most negative pan offset; a 1500 px tall view with 15 rows of 108 px gives 1500 -
		// 1620 = -120, so offsetY may range over [-120, 0].
		minOffsetX = getWidth() - board.getColumnCount() * cellSize;
		minOffsetY = getHeight() - board.getRowCount() * cellSize;

		canvas.drawColor(Color.WHITE);

		if (minOffsetX > 0) {
			minOffsetX = 0;
		}
		if (minOffsetY > 0) {
			minOffsetY = 0;
		}

		// Clamped on every frame because the previous frame's fling velocity may have pushed the
		// offsets outside the board.
		if (offsetX >= 0) {
			offsetX = 0;
		} else if (offsetX < minOffsetX) {
			offsetX = minOffsetX;
		}
		if (offsetY >= 0) {
			offsetY = 0;
		} else if (offsetY < minOffsetY) {
			offsetY = minOffsetY;
		}

		for (row = 0; row < board.getRowCount(); row++) {
			for (col = 0; col < board.getColumnCount(); col++) {

				cell = board.getCell(row, col);

				if (cell != null) {

					// A cell linked to its right or lower neighbour is drawn as one gray block two
					// cells long; the neighbour, whose link points back left or up, draws nothing,
					// so the block is neither overdrawn nor split by a border.
					nextCell = cell.getLinkedCell();
					if (nextCell == null) {

						// draw an empty square for open cells
						if (cell.isClueCell()) {
							canvas.drawRect(col * cellSize + offsetX, row
									* cellSize + offsetY, (col * cellSize
									+ cellSize)
									+ offsetX, (row * cellSize + cellSize)
									+ offsetY, emptyPaint);
							canvas.drawRect(col * cellSize + offsetX, row
									* cellSize + offsetY, (col * cellSize
									+ cellSize)
									+ offsetX, (row * cellSize + cellSize)
									+ offsetY, borderPaint);

						} else {
							// The error fill is painted before the border so the outline stays
							// visible on top of it.
							if (cell.isWrong()) {
								canvas.drawRect(col * cellSize + offsetX, row
										* cellSize + offsetY, (col * cellSize
										+ cellSize)
										+ offsetX,
										(row * cellSize + cellSize) + offsetY,
										errorPaint);
							}
							canvas.drawRect(col * cellSize + offsetX, row
									* cellSize + offsetY, (col * cellSize
									+ cellSize)
									+ offsetX, (row * cellSize + cellSize)
									+ offsetY, borderPaint);
						}
					} else if (row == nextCell.getRow()
							&& col - 1 == nextCell.getCol()) {
						// next cell lies to the left: nothing to draw

					} else if (row == nextCell.getRow()
							&& col == nextCell.getCol() - 1) {

						canvas.drawRect(col * cellSize + offsetX, row
								* cellSize + offsetY, (col * cellSize
								+ cellSize * 2)
								+ offsetX, (row * cellSize + cellSize)
								+ offsetY, emptyPaint);
						canvas.drawRect(col * cellSize + offsetX, row
								* cellSize + offsetY, (col * cellSize
								+ cellSize * 2)
								+ offsetX, (row * cellSize + cellSize)
								+ offsetY, borderPaint);

					} else if (row - 1 == nextCell.getRow()
							&& col == nextCell.getCol()) {
						// next cell lies above: nothing to draw

					} else if (row == nextCell.getRow() - 1
							&& col == nextCell.getCol()) {

						canvas.drawRect(col * cellSize + offsetX, row
								* cellSize + offsetY, (col * cellSize
								+ cellSize)
								+ offsetX, (row * cellSize + cellSize * 2)
								+ offsetY, emptyPaint);
						canvas.drawRect(col * cellSize + offsetX, row
								* cellSize + offsetY, (col * cellSize
								+ cellSize)
								+ offsetX, (row * cellSize + cellSize * 2)
								+ offsetY, borderPaint);

					}
				}

				// Collects every word that starts at this position from each clue source of the
				// cell, tagging each word with the source cell it came from.
				if (cell != null && cell.isClueCell()) {

					ArrayList<Cell> words = cell.getClues();
					drawnCount = 0;
					wordsAtCell.clear();

					for (listIndex = 0; listIndex < words.size(); listIndex++) {

						// attach each word found here to the cell it belongs to
						ArrayList<PlacedWord> wordsHere = words
								.get(listIndex).getWords(row, col);
						for (wordIndex = 0; wordIndex < wordsHere.size(); wordIndex++) {
							if (wordIndex < wordsHere.size()
									&& wordsHere.get(wordIndex) != null
									&& listIndex < words.size()
									&& words.get(listIndex) != null) {

								wordsHere.get(wordIndex).setCell(
										words.get(listIndex));
								wordsAtCell.add(wordsHere.get(wordIndex));
							}
						}
					}

					// With two sources, reversing puts the words of the higher source first, so
					// the upper clue is drawn in the upper half.
					if (words.size() == 2) {
						if (words.get(0).getRow() > words.get(1).getRow()) {
							Collections.reverse(wordsAtCell);
						}
					}

					// By default the first clue is centred at a quarter of the cell height and the
					// second at three quarters; in a vertically merged block the first factor of 1
					// centres a lone clue on the line between the two cells.
					offsetFactorA = 0.25f;
					offsetFactorB = 0.75f;
					wordOffset = 0;

					if (nextCell != null && row != nextCell.getRow()) {
						offsetFactorA = 1;
					}

					// A much longer clue gets more room: lengths 40 and 10 give 40 * 0.7 = 28 > 50
					// / 2 = 25 with 40 > 20, so the divider moves down by cellSize / 8, while
					// lengths 30 and 20 fail both tests and leave it centred.
					if (wordsAtCell.size() == 2) {
						lengthA = wordsAtCell.get(0).getClue().length();
						lengthB = wordsAtCell.get(1).getClue().length();

						if (lengthA * 0.7f > (lengthA + lengthB) / 2
								&& lengthA > 20) {
							wordOffset = cellSize / 8;
						} else if (lengthB * 0.7f > (lengthA + lengthB) / 2
								&& lengthB > 20) {
							wordOffset = -cellSize / 8;
						} else {
							wordOffset = 0;
						}

						if (nextCell != null && row != nextCell.getRow()) {
							// In a two-cell-tall block the factors place the clues at 1/6 and 7/6
							// of cellSize plus half of cellSize; with cellSize 100 that is y 67
							// and 167, on either side of the divider at 133.
							wordOffset = cellSize;

							offsetFactorA = 1f / 6f;
							offsetFactorB = 1f + 1f / 6f;

							// separator between the two clues
							canvas.drawLine(col * cellSize + offsetX, row
									* cellSize + cellSize + cellSize / 3f
									+ offsetY, (col * cellSize + cellSize)
									+ offsetX, (row * cellSize + cellSize)
									+ (cellSize / 3f) + offsetY, borderPaint);

						} else if (nextCell != null && col != nextCell.getCol()) {
							// In a two-cell-wide block the divider spans both cells at mid-height,
							// shifted by the length balance.
							canvas.drawLine(col * cellSize + offsetX, row
									* cellSize + cellSize / 2 + wordOffset
									+ offsetY,
									(col * cellSize + cellSize * 2) + offsetX,
									(row * cellSize) + (cellSize / 2)
											+ wordOffset + offsetY, borderPaint);

						} else {

							canvas.drawLine(col * cellSize + offsetX, row
									* cellSize + cellSize / 2 + wordOffset
									+ offsetY,
									(col * cellSize + cellSize) + offsetX,
									(row * cellSize) + (cellSize / 2)
											+ wordOffset + offsetY, borderPaint);
						}
					}

					for (wordIndex = 0; wordIndex < wordsAtCell.size(); wordIndex++) {

						// for single word, keep description in center
						// for two words, show descriptions on top and bottom
						// halves

						currentWord = wordsAtCell.get(wordIndex).getClue();

						// The cache is keyed only by clue text, so two cells with identical text
						// share one layout whose width and line limit come from whichever cell
						// created it first.
						currentWordView = wordViews.get(currentWord);

						if (currentWordView == null) {

							// generate if doesn't exist
							if (nextCell != null && col != nextCell.getCol()) {

								if (android.os.Build.VERSION.SDK_INT >= 11) {
									currentWordView = new MaxLinesLayout(
											currentWord, textPaint,
											(int) (cellSize * 2),
											Layout.Alignment.ALIGN_NORMAL,
											TextUtils.TruncateAt.END, (int) cellSize);
								} else {
									currentWordView = new MaxLinesLayout(
											currentWord, textPaint,
											(int) (cellSize * 2),
											Layout.Alignment.ALIGN_NORMAL, null,
											(int) cellSize);
								}

							} else {
								if (android.os.Build.VERSION.SDK_INT >= 11) {
									currentWordView = new MaxLinesLayout(
											currentWord, textPaint,
											(int) (cellSize),
											Layout.Alignment.ALIGN_NORMAL,
											TextUtils.TruncateAt.END, (int) cellSize);
								} else {
									currentWordView = new MaxLinesLayout(
											currentWord, textPaint,
											(int) (cellSize),
											Layout.Alignment.ALIGN_NORMAL, null,
											(int) cellSize);
								}
							}

							// Line limits split the cell between two clues: 2 lines each when
							// balanced, 3 and 1 toward the side the divider moved to, 5 for a lone
							// clue, and 10 inside a vertically merged block, which overrides the
							// others.
							if (words.size() > 1) {
								if (wordOffset == 0) {
									currentWordView.setMaxLines(2);
								} else if (wordOffset > 0) {
									if (drawnCount == 0) {
										currentWordView.setMaxLines(3);
									} else {
										currentWordView.setMaxLines(1);
									}
								} else {
									if (drawnCount == 0) {
										currentWordView.setMaxLines(1);
									} else {
										currentWordView.setMaxLines(3);
									}
								}
							} else {
								currentWordView.setMaxLines(5);
							}

							if (nextCell != null && row != nextCell.getRow()) {
								currentWordView.setMaxLines(10);
							}

							wordViews.put(currentWord, currentWordView);
						}

						// The text is centre-aligned, so a shift of 1 places its centre on the
						// boundary between the two merged cells instead of in the middle of one
						// cell.
						shiftX = 0.5f;
						shiftY = 0.5f;

						if (nextCell != null && col != nextCell.getCol()) {
							shiftX = 1;

						} else if (nextCell != null
								&& row != nextCell.getRow()) {
							shiftY = 1;
						}

						// Each translate is bracketed by save and restore so the next clue and
						// cell are drawn in board coordinates again.
						canvas.save();

						if (words.size() > 1) {

							if (drawnCount == 0) {
								// Puts the layout's vertical centre at offsetFactorA * cellSize +
								// wordOffset / 2 inside the cell; with cellSize 100, a balanced
								// split and a layout 30 px tall the top lands 25 - 15 = 10 px
								// below the cell top.
								canvas.translate(col * cellSize + shiftX
										* cellSize + offsetX, row * cellSize
										+ cellSize * offsetFactorA + wordOffset
										/ 2 + offsetY - currentWordView.getHeight() / 2);

								if (android.os.Build.VERSION.SDK_INT < 11) {

									if (currentWordView.isTruncated()) {

										// Relative to the translated origin these arguments land
										// on the right edge of the first cell at row top + 2 *
										// offsetFactorA * cellSize + wordOffset, which with the
										// default 0.25 is the divider height.
										GridPainter
												.drawRotated(
														canvas,
														cellSize - shiftX
																* cellSize,
														-(cellSize
																* offsetFactorA
																+ wordOffset
																/ 2 - currentWordView
																	.getHeight()
																	/ 2)
																+ cellSize
																* offsetFactorA
																* 2 + wordOffset);
									}
								}

							} else {
								canvas.translate(col * cellSize + shiftX
										* cellSize + offsetX, row * cellSize
										+ cellSize * offsetFactorB + wordOffset
										/ 2 + offsetY - currentWordView.getHeight() / 2);

								if (android.os.Build.VERSION.SDK_INT < 11) {
									if (currentWordView.isTruncated()) {
										// These arguments cancel the translation's vertical part
										// and land on the right edge of the first cell at the
										// bottom of the cell.
										GridPainter
												.drawRotated(
														canvas,
														cellSize - shiftX
																* cellSize,
														-(cellSize
																* offsetFactorB
																+ wordOffset
																/ 2 - currentWordView
																	.getHeight()
																	/ 2)
																+ cellSize);
									}
								}
							}

						} else {

							canvas.translate(col * cellSize + shiftX
									* cellSize + offsetX, row * cellSize
									+ cellSize * shiftY + offsetY - currentWordView.getHeight()
									/ 2);

							if (android.os.Build.VERSION.SDK_INT < 11) {

								if (currentWordView.isTruncated()) {

									GridPainter
											.drawRotated(
													canvas,
													cellSize - shiftX
															* cellSize,
													-(cellSize
															* shiftY
															- currentWordView
																.getHeight()
															/ 2)
															+ cellSize);
								}
							}
						}

						currentWordView.draw(canvas);
						canvas.restore();
						// Clue numbering is drawn in board coordinates after restore, given the
						// clue's position in the cell, whether the cell holds two clues and the
						// source cell tagged earlier.
						ClueRenderer.draw(canvas, offsetX, offsetY, row,
								col, wordIndex, wordsAtCell.size() == 2, nextCell,
								wordsAtCell.get(wordIndex).getIndex(),
								wordsAtCell.get(wordIndex).getCell());
						// Distinguishes the first and second clue drawn in this cell, both for the
						// line limits and for the placement above.
						drawnCount++;
					}

				} else {

					if (cell != null && cell.hasLetter()) {
						// draw text manually
						canvas.drawText(cell.getLetter(), (col * cellSize)
								+ (cellSize / 2) + offsetX, (row * cellSize)
								+ (cellSize / 2) + textHeight / 2 + offsetY,
								letterPaint);
					}
				}
			}
		}

		// Returns whether the selection is still animating; the pending and changed flags are
		// meant for one frame and are cleared right after.
		animating = WordSelector.draw(canvas, board, offsetX, offsetY, selectedRow,
				selectedCol, selectPending, selectionChanged, messageView);
		selectionChanged = false;
		selectPending = false;

		// The compound assignment truncates toward zero, so a speed of 50 becomes 49.5 and then
		// 49, and a speed of 1 becomes 0; each frame lowers the speed by at least 1 until the
		// fling stops.
		velocityX *= 0.99f;

		offsetX += (float) velocityX;

		velocityY *= 0.99f;

		offsetY += (float) velocityY;

		Cell lastCell = WordSelector.getSelectedCell(board);

		// Auto-pan only runs when the user is not dragging and did not auto-pan last frame.
		if (!autoPanned && !panning) {

			if (lastCell != null) {
				// When the column after the selected cell would fall past the right edge, the view
				// scrolls so that column shows: width 1080, cellSize 108, column 9 and offsetX 0
				// give 1188 > 1080, so offsetX becomes 0 and then -108, and the next frame's clamp
				// may pull it back to the board edge.
				if ((lastCell.getCol() + 2) * cellSize + offsetX > getWidth()) {
					if ((lastCell.getCol() + 2) * cellSize - getWidth() > offsetX) {
						offsetX = getWidth()
								- (lastCell.getCol() + 1) * cellSize;
					}
					offsetX -= cellSize;
					autoPanned = true;
				}
				if ((lastCell.getRow() + 2) * cellSize + offsetY > getHeight()) {
					if ((lastCell.getRow() + 2) * cellSize - getHeight() > offsetY) {
						offsetY = getHeight()
								- (lastCell.getRow() + 1) * cellSize;
					}
					offsetY -= cellSize;
					autoPanned = true;
				}
			}
		} else {
			autoPanned = false;
		}

		// The success colour is drawn over the whole finished board on every frame after game
		// over.
		if (gameOver) {
			canvas.drawColor(successColor);
		}

		// Dividing by 1.01 does not change the sign, so a redraw is requested exactly while a
		// velocity is non-zero, the selection animates or an auto-pan just happened.
		if (animating || autoPanned
				|| Math.abs(velocityX / 1.01f) > 0
				|| Math.abs(velocityY / 1.01f) > 0) {
			this.invalidate();
		}
	}

	/**
	 * Pinch zoom scales the offsets by the zoom ratio since the gesture began, so board content
	 * grows or shrinks about the view's top-left corner; text sizes and cached clue layouts are
	 * refreshed only when the gesture ends.
	 */
	private class ScaleListener extends
			ScaleGestureDetector.SimpleOnScaleGestureListener {
		private float startOffsetX = 0;
		private float startOffsetY = 0;
		private float startZoom = 1f;

		@Override
		public boolean onScale(ScaleGestureDetector detector) {
			// updateScale writes the clamped value back into zoom, so the offsets below already
			// use the clamped zoom.
			zoom *= detector.getScaleFactor();
			updateScale(zoom);
			offsetX = (startOffsetX * zoom / startZoom);
			offsetY = (startOffsetY * zoom / startZoom);
			GameViewCrosswords.this.invalidate();
			return true;
		}

		@Override
		public boolean onScaleBegin(ScaleGestureDetector detector) {
			// Blocks drag panning in onTouch until the next ACTION_UP or ACTION_CANCEL clears the
			// flag.
			scaling = true;
			startOffsetX = offsetX;
			startOffsetY = offsetY;
			startZoom = zoom;
			return super.onScaleBegin(detector);
		}

		@Override
		public void onScaleEnd(ScaleGestureDetector detector) {
			letterPaint.setTextSize(zoom * 42f);
			hintPaint.setTextSize(zoom * 20f);
			textPaint.setTextSize(zoom * 16f);
			wordViews.clear();
			measureTextHeight();
			super.onScaleEnd(detector);
		}
	}

	/**
	 * Must run again whenever letterPaint's text size changes, because the letter baseline in
	 * onDraw depends on it.
	 */
	private void measureTextHeight() {
		Rect bounds = new Rect();
		letterPaint.getTextBounds("C", 0, 1, bounds);
		textHeight = Math.abs(bounds.top - bounds.bottom);
	}

	/**
	 * Gives every event to the scale detector first, then tracks only the first pointer, with its
	 * coordinates truncated to whole pixels, for panning and taps; it always consumes the event.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {

		scaleDetector.onTouchEvent(event);

		for (pointerIndex = 0; pointerIndex < event.getPointerCount(); pointerIndex++) {

			if (pointerIndex == 0) {
				touchX = (int) event.getX(pointerIndex);
				touchY = (int) event.getY(pointerIndex);
			}
		}

		switch (event.getAction() & MotionEvent.ACTION_MASK) {

		case MotionEvent.ACTION_DOWN:
			// A new touch stops any fling and anchors both the drag delta and the slop test at the
			// touch point.
			velocityX = 0;
			velocityY = 0;
			lastX = touchX;
			lastY = touchY;
			downX = touchX;
			downY = touchY;
			velocityTracker.clear();
			velocityTracker.addMovement(event);
			break;

		case MotionEvent.ACTION_POINTER_DOWN:
			break;

		case MotionEvent.ACTION_MOVE:
			// moved latches once the finger leaves the slop square around the down point; because
			// lastX and lastY follow every move, the distance covered before that is never applied
			// to the pan.
			if (Math.abs(touchX - downX) > touchSlop
					|| Math.abs(touchY - downY) > touchSlop) {
				moved = true;
			}
			if (moved && !scaling) {
				offsetX += touchX - lastX;
				offsetY += touchY - lastY;
				velocityTracker.addMovement(event);
				panning = true;
			}
			lastX = touchX;
			lastY = touchY;

			invalidate();
			break;

		case MotionEvent.ACTION_POINTER_UP:
			// When a finger lifts, the drag anchor moves to the remaining pointer (index 1 if
			// pointer 0 lifted) so the next move does not jump by the distance between fingers.
			lastX = (int) event.getX(event.getActionIndex() == 0 ? 1 : 0);
			lastY = (int) event.getY(event.getActionIndex() == 0 ? 1 : 0);
			break;

		case MotionEvent.ACTION_UP:
			if (!moved && !gameOver) {

				// Offsets are clamped before converting, so the tapped cell matches what is on
				// screen.
				if (offsetX >= 0) {
					offsetX = 0;
				} else if (offsetX < minOffsetX) {
					offsetX = minOffsetX;
				}

				if (offsetY >= 0) {
					offsetY = 0;
				} else if (offsetY < minOffsetY) {
					offsetY = minOffsetY;
				}

				// With touchX 250, offsetX -108 and cellSize 108, the column is floor(358 / 108) =
				// 3; positions outside the board are not bounded here.
				selectedRow = (int) Math.floor((touchY - offsetY)
						/ (cellSize));
				selectedCol = (int) Math.floor((touchX - offsetX)
						/ (cellSize));

				selectPending = true;
				selectionChanged = true;
				panning = false;
			}
			// a cancelled gesture selects nothing but still flings
		case MotionEvent.ACTION_CANCEL:
			// Velocity in pixels per 10 ms becomes the per-frame fling step, so 2000 px/s yields
			// 20; a tap adds only its down event, so it rarely flings.
			velocityTracker.computeCurrentVelocity(10);
			velocityX = (int) velocityTracker.getXVelocity();
			velocityY = (int) velocityTracker.getYVelocity();
			moved = false;
			scaling = false;

			invalidate();
			break;
		}
		return true;

	}

	public boolean isPerfect() {
		return noErrors;
	}

	/**
	 * Ending the game clears the message line; onDraw then paints the success overlay.
	 */
	private void markGameOver() {
		gameOver = true;
		if (messageView != null) {
			messageView.setText("");
		}
	}

	/**
	 * Each known mode reports help use when a listener is present and marks helpUsed, which blocks
	 * achievements in onPuzzleSolved; every mode, known or not, ends with a board pass whose last
	 * flag is true only for mode 0, then a completion check.
	 */
	public void useHelp(int mode) {

		switch (mode) {

		case 0:
			if (achievementListener != null) {
				Analytics.getInstance().trackEvent("CW_ACHIEVEMENT_HELP");
				achievementListener.unlockAchievement(StringLookup.get(107));
			}

			// Modes 0 and 3 re-enable WordSelector and drop the tapped cell, while mode 2 disables
			// it.
			WordSelector.setEnabled(true);
			selectedRow = -1;
			selectedCol = -1;

			helpUsed = true;
			break;

		case 1:
			DebugLog.logAds("SOLVE LETTER: " + mode + " ; "
					+ WordSelector.getSelectedRow() + ","
					+ WordSelector.getSelectedCol() + ","
					+ WordSelector.isHorizontal());

			if (achievementListener != null) {
				Analytics.getInstance().trackEvent("CW_ACHIEVEMENT_HELP");
				achievementListener.unlockAchievement(StringLookup.get(107));
			}

			board.update(WordSelector.getSelectedRow(),
					WordSelector.getSelectedCol(), WordSelector.isHorizontal(),
					true, false, false, false, false);
			// After updating the selected word, mode 1 hands WordSelector a fixed key code as if
			// it had been typed.
			WordSelector.handleKey(board, -1003);

			helpUsed = true;
			break;

		case 2:
			if (achievementListener != null) {
				Analytics.getInstance().trackEvent("CW_ACHIEVEMENT_HELP");
				achievementListener.unlockAchievement(StringLookup.get(107));
			}
			board.update(WordSelector.getSelectedRow(),
					WordSelector.getSelectedCol(), WordSelector.isHorizontal(),
					false, true, false, false, false);
			WordSelector.setEnabled(false);
			helpUsed = true;
			break;

		case 3:

			if (achievementListener != null) {
				Analytics.getInstance().trackEvent("CW_ACHIEVEMENT_HELP");
				achievementListener.unlockAchievement(StringLookup.get(107));
			}

			board.update(WordSelector.getSelectedRow(),
					WordSelector.getSelectedCol(), WordSelector.isHorizontal(),
					false, false, true, false, false);

			WordSelector.setEnabled(true);
			selectedRow = -1;
			selectedCol = -1;

			helpUsed = true;

			break;
		}

		board.update(WordSelector.getSelectedRow(),
				WordSelector.getSelectedCol(), WordSelector.isHorizontal(),
				false, false, false, true, (mode == 0));

		// Finishing through help still ends the game here, but helpUsed stays set.
		if (board.countRemaining() == 0) {
			markGameOver();
		}

		invalidate();
	}

	public Board getBoard() {
		return board;
	}

	/**
	 * Returns WordSelector's selected row.
	 */
	public int getL() {
		return WordSelector.getSelectedRow();
	}

	/**
	 * Returns WordSelector's selected column.
	 */
	public int getC() {
		return WordSelector.getSelectedCol();
	}

	/**
	 * Encodes the selection direction as 1 for horizontal and 0 otherwise.
	 */
	public int getHorizontal() {
		return WordSelector.isHorizontal() ? 1 : 0;
	}

	public boolean hasActiveWord() {
		return WordSelector.getSelectedCell(board) != null;
	}

	public boolean isGameOver() {
		return gameOver;
	}

	/**
	 * Must run before the first touch, because onTouch uses the velocity tracker unguarded; the
	 * status view is taken from the ToolbarViews singleton rather than passed in.
	 */
	public void setup(TextView messageView, KeyboardView keyboardView,
			VelocityTracker velocityTracker,
			BaseFragment.ActivityCallbacks achievementListener,
			int marginLeft, int marginTop, int marginRight, int marginBottom) {
		this.messageView = messageView;
		this.velocityTracker = velocityTracker;

		this.statusView = ToolbarViews.getInstance().getGameMessageText();

		this.marginLeft = marginLeft;
		this.marginTop = marginTop;
		this.marginRight = marginRight;
		this.marginBottom = marginBottom;

		this.achievementListener = achievementListener;
	}

	/**
	 * autoCheck becomes the last flag of the board pass run after every typed letter in
	 * revealLetter.
	 */
	public void setLayoutOptions(boolean autoAdvance, boolean autoCheck) {
		WordSelector.setAutoAdvance(autoAdvance);
		this.autoCheck = autoCheck;
	}

	/**
	 * Every constructor calls this; it builds the paints from resources, registers the view as its
	 * own touch listener with a pinch detector, and resets pan and game state, and it initializes
	 * the shared helpers at the base cell size of 100.
	 */
	private void initPaints(Context context) {

		cellSize = 100f;

		arrowBitmap = BitmapFactory.decodeResource(context.getResources(),
				DrawableIds.arrow_horizontal);

		scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
		setOnTouchListener(this);

		borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		borderPaint.setColor(context.getResources()
				.getColor(ColorRes.black));
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setStrokeWidth(1f);

		errorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		errorPaint.setColor(context.getResources()
				.getColor(ColorRes.theme_game_error));
		errorPaint.setStyle(Paint.Style.FILL);
		errorPaint.setStrokeWidth(1f);

		emptyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		emptyPaint.setColor(context.getResources()
				.getColor(ColorRes.gray_light));
		emptyPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		emptyPaint.setStrokeWidth(1f);

		hintPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		hintPaint.setColor(Color.RED);
		hintPaint.setTextAlign(Paint.Align.CENTER);
		hintPaint.setTextSize(20f);

		textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setTextSize(16f);

		letterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		letterPaint.setColor(context.getResources()
				.getColor(ColorRes.gray));
		letterPaint.setTextAlign(Paint.Align.CENTER);
		letterPaint.setTextSize(42f);
		letterPaint.setStyle(Paint.Style.FILL_AND_STROKE);

		measureTextHeight();

		successColor = context.getResources()
				.getColor(ColorRes.theme_game_success);

		// Integer arithmetic: densityDpi 480 gives 480 * 30 / 160 = 90 px.
		touchSlop = (context.getResources().getDisplayMetrics().densityDpi * 30) / DisplayMetrics.DENSITY_DEFAULT;

		offsetX = 0;
		offsetY = 0;
		initialized = false;
		gameOver = false;

		ClueRenderer.initialize(context, cellSize);
		WordSelector.initialize(context, cellSize);
		GridPainter.initialize(context);

	}

	/**
	 * Runs the same board pass as revealLetter but with a false last flag, then checks for
	 * completion; without a board it only redraws.
	 */
	public void checkBoard() {
		
		if (this.board != null) {
			board.update(0, 0, false, false, false, false, true, false);
			if (board.countRemaining() == 0) {
				markGameOver();
			}
		}

		invalidate();
	}

	/**
	 * Installs a new board and resets all per-game state; because initialized is cleared, the next
	 * draw refits zoom and text sizes to this board.
	 */
	public void setBoard(Board board, Locale locale) {

		this.board = board;
		board.setLocale(locale);

		board.toString();

		// Debug switches in AppConfig can reveal the board or apply random updates at random cells
		// and directions as soon as it loads.
		if (AppConfig.revealOnLoad) {
			board.update(WordSelector.getSelectedRow(),
					WordSelector.getSelectedCol(), WordSelector.isHorizontal(),
					false, false, true, false, false);
		}

		if (AppConfig.scrambleOnLoad) {

			Random r = new Random();
			for (int i = 0; i < r.nextInt(20); i++) {
				board.update(r.nextInt(board.getRowCount()),
						r.nextInt(board.getColumnCount()), r.nextInt(2) == 0, false,
						true, false, false, false);
			}
		}

		cellSize = 100f;

		cell = null;
		nextCell = null;
		currentWord = "";
		selectedRow = -1;
		selectedCol = -1;
		offsetX = 0;
		offsetY = 0;
		initialized = false;
		selectPending = false;
		gameOver = false;
		helpUsed = false;
		noErrors = true;
	}

	public GameViewCrosswords(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPaints(context);
	}

	public GameViewCrosswords(Context context) {
		super(context);
		initPaints(context);
	}

	public GameViewCrosswords(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaints(context);
	}

	/**
	 * messageView is set only by setup, which must therefore run first.
	 */
	public void resetGame() {
		WordSelector.setEnabled(true);
		messageView.setText("");
	}

	/**
	 * Performs the same selection as a tap but by grid position, also pushing it straight into
	 * WordSelector; clearing panning lets onDraw auto-pan to the new cell.
	 */
	public void selectCell(int row, int col, int dir) {
		DebugLog.logAds("select: " + row + "," + col + "," + dir);
		selectedRow = row;
		selectedCol = col;
		selectPending = true;
		selectionChanged = true;
		panning = false;
		WordSelector.setSelection(row, col);
	}

	/**
	 * Forwards the key to WordSelector, then re-evaluates the board; a single error at any moment
	 * clears noErrors for the rest of this board, so isPerfect stays false even after the letter
	 * is corrected.
	 */
	public void revealLetter(int letter) {
		if (board == null) {
			return;
		}
		if (WordSelector.handleKey(board, letter)) {
			panning = false;
		}
		board.update(0, 0, false, false, false, false, true, this.autoCheck);
		if (board.countErrors() > 0) {
			noErrors = false;
		}
		if (board.countRemaining() == 0) {
			markGameOver();
		}
		invalidate();
	}

	/**
	 * Achievements and analytics events fire only when help was never used; the transaction
	 * reports whole seconds, so 74999 ms is sent as 74.
	 */
	public void onPuzzleSolved(long millis) {

		if (achievementListener != null && !helpUsed) {

			Analytics.getInstance().trackEvent("CW_ACHIEVEMENT_FINISH_PUZZLE");
			Analytics.getInstance().trackEvent("CW_ACHIEVEMENT_COUNT_100");
			Analytics.getInstance().trackEvent("CW_ACHIEVEMENT_COUNT_50");
			Analytics.getInstance().trackEvent("CW_ACHIEVEMENT_COUNT_10");

			achievementListener.unlockAchievement(StringLookup.get(101));
			achievementListener.incrementAchievement(StringLookup.get(106), 1);
			achievementListener.incrementAchievement(StringLookup.get(105), 1);
			achievementListener.incrementAchievement(StringLookup.get(104), 1);

			// 75000 ms is 75 seconds.
			if (millis <= 75000L) {
				Analytics.getInstance().trackEvent("CW_ACHIEVEMENT_FAST_SOLUTION");
				achievementListener.unlockAchievement(StringLookup.get(102));
			}

			if (isPerfect()) {
				Analytics.getInstance().trackEvent("CW_ACHIEVEMENT_PERFECT_SOLUTION");
				achievementListener.unlockAchievement(StringLookup.get(103));
			}
		}

		if (!helpUsed) {
			Analytics.getInstance().trackTransaction("game", "finish",
					"without_help", millis / 1000);
		} else {
			Analytics.getInstance().trackTransaction("game", "finish",
					"with_help", millis / 1000);
		}

	}

	/**
	 * Clamps zoom between the larger of minZoom and 0.5 and an upper limit of 1.5: 2.0 becomes 1.5
	 * and 0.3 with minZoom 0.54 becomes 0.54, but the outer max wins when minZoom exceeds 1.5, so
	 * 3 columns on a 1080 px view force zoom 3.6.
	 */
	private void updateScale(float scale) {

		zoom = scale;
		zoom = Math.max(Math.max(minZoom, 0.5f), Math.min(zoom, 1.5f));
		cellSize = 100f * zoom;

		// The static helpers keep their own scale, so they must be told about every zoom change to
		// stay aligned with cellSize.
		WordSelector.setScale(zoom);
		ClueRenderer.setScale(zoom);
	}

}
