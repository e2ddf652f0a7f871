/*
 * A custom Android view that draws a square letter grid, lets the player drag one finger across
 * neighbouring cells, and checks the traced letters against the board's word list. configure must
 * run before loadBoard, because it sets the pixel size that loadBoard divides into cell size.
 * loadBoard also parses the board's data string into the letters array and word list, and restores
 * words already found. A touch gesture builds a Selection, and lifting the finger hands it to
 * submitSelection. That method matches it against accent-stripped words, records new finds, starts
 * a colour animation that onDraw advances one frame per redraw, and writes progress back to the
 * board, ending the game once every word is found.
 */
package com.nornelio.wordsbase;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;

import com.nornelio.wordsbase.common.AppConfig;
import com.nornelio.wordsbase.common.BaseFragment.ActivityCallbacks;
import com.nornelio.wordsbase.grid.Board;
import com.nornelio.wordsbase.grid.PlacedWord;
import com.nornelio.wordsbase.grid.StringLookup;
import com.nornelio.wordsbase.ui.Analytics;
import com.nornelio.wordsbase.ui.ToolbarViews;
import com.nornelio.wordsbase.view.ToastHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;
import java.util.Random;

public class GameViewWords extends View implements View.OnTouchListener {
	protected int gameMode = 0, level = 0, timeLimit = 0, bonus = 0;
	/**
	 * cellSize is the pixel side of one cell, recomputed by loadBoard. cellInset is the fraction
	 * of a cell left as margin on each side, both for drawn highlights and for the hit test during
	 * a drag.
	 */
	private float cellSize = 100, cellInset = 0.1f;
	private int boardPixels = 0;
	private final Random random = new Random();
	private Board board = null;
	/**
	 * Shared loop counters reused by both grid loops in onDraw.
	 */
	private int rowIndex=0, colIndex=0;
	private Paint gridPaint = null, pathPaint = null, selectionPaint = null, letterPaint = null, hintPaint = null, opponentPaint = null;
	private float letterHeight = 42;
	private float touchX = 0, touchY = 0;
	/**
	 * endRow/endCol hold the cell where the gesture started and hoverRow/hoverCol the cell under
	 * the finger; -1 means no gesture is in progress.
	 */
	private int endRow = 0, endCol = 0, hoverRow = -1, hoverCol = -1, selectRow = -1, selectCol = -1, pointerIndex = 0;
	private boolean hintShown = false, showGrid = false;
	private final boolean hasBoundary = true;
	private Vibrator vibrator = null;
	private TextView statusText = null;
	private ActionBar actionBar = null;
	private ActivityCallbacks achievements = null;
	private int playerScore = 0, opponentScore = 0;
	private boolean isOnline = false;
	private int boardSize = 0;
	/**
	 * Indexed as [column][row], not [row][column]; each element holds one character of the grid.
	 */
	String letters[][] = null;
	/**
	 * wordList holds every target word; foundList holds the subset found so far, restored from
	 * saved progress and appended as the player finds more.
	 */
	ArrayList<WordEntry> wordList = new ArrayList<WordEntry>(), foundList = new ArrayList<WordEntry>();
	Selection currentSelection = null;
	private boolean isFinished = false;
	/**
	 * activeColor is the colour currently used for the selection path and highlight;
	 * submitSelection swaps it to signal the result and the animation resets it to selectionColor.
	 */
	private int strokeWidth = 2, foundColor = 0, selectionColor = 0, opponentColor = 0, hintColor = 0, activeColor = 0;
	/**
	 * While isAnimating is true, onDraw counts animFrame up to animLength and then clears the
	 * selection.
	 */
	public boolean isAnimating = false;
	public int animFrame = 0, animLength = 0;
	
	public void clearStatusText() {
		if (statusText!=null) {
			statusText.setText("");
			statusText.setVisibility(GONE);
		}
	}
	
	public boolean isGameOver() {
		return isFinished;
	}
	
	/**
	 * Sorts the found words alphabetically and shows them joined by " - ". For example, DOG and
	 * CAT become "CAT - DOG - " and are trimmed at the last separator to "CAT - DOG".
	 */
	public void showFoundWords() {
		if (foundList.size() > 0) {
			Collections.sort(foundList);
			String foundStr = "";
			for (WordEntry entry:foundList) {
				foundStr += entry.text + " - ";
			}
			foundStr = foundStr.substring(0,foundStr.lastIndexOf(" - "));
			if (statusText!=null) {
				statusText.setTextSize(14);
				statusText.setText(foundStr);
			}
		}
	}
	
	/**
	 * One target word: text is shown to the player, while normalized is what traced grid letters
	 * are compared against.
	 */
	public class WordEntry implements Comparable<WordEntry> {
		public String text = "", normalized = "";
		public WordEntry(String str) {
			text = str;
			// Lower-cases, replaces listed accented vowels plus ç and ñ with plain letters, then
			// upper-cases. For example, "Ação" becomes "acao" and then "ACAO".
			normalized = text.toLowerCase(Locale.ENGLISH).replaceAll("ã", "a").replaceAll("à", "a").replaceAll("á", "a").replaceAll("â", "a").replaceAll("ä", "a").
					replaceAll("é", "e").replaceAll("è", "e").replaceAll("ê", "e").replaceAll("í", "i").replaceAll("î", "i").replaceAll("õ", "o").replaceAll("ó", "o").
					replaceAll("ô", "o").replaceAll("ö", "o").replaceAll("ú", "u").replaceAll("ü", "u").replaceAll("û", "u").replaceAll("ç", "c").replaceAll("ñ", "n").
					toUpperCase(Locale.ENGLISH);
		}
		/**
		 * Orders by display text with case-sensitive String ordering, which is what showFoundWords
		 * sorts by.
		 */
		@Override
		public int compareTo(WordEntry another) {
			return this.text.compareTo(another.text);
		}
	}
	
	public Board getBoard() {
		return board;
	}
	
	public int getOpponentScore() {
		return opponentScore;
	}
	
	public int getPlayerScore() {
		return playerScore;
	}
	
	public GameViewWords(Context context) {
		super(context);
		initPaints(context);
	}
	
	public GameViewWords(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaints(context);
	}
	
	public GameViewWords(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPaints(context);
	}
	
	/**
	 * Paints in layers: the path line through the selected cell centres, optional grid squares,
	 * the selected cells' highlight, the letters, and finally one animation step.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		canvas.drawColor(Color.WHITE);
		
		// With no board loaded, the title and status are cleared and another redraw is requested,
		// so this keeps repainting until a board arrives.
		if (board == null) {
			if (actionBar!=null) {
				actionBar.setSubtitle("");
				actionBar.setTitle("");
			}
			if (statusText!=null) statusText.setText("");
			invalidate();
			return;
		}

		// The connecting line is hidden once the game is over, though cell highlights below still
		// draw.
		if (currentSelection!=null && !isFinished) {
			Path path = null;
			for (Cell cell:currentSelection.cells) {
				if (path==null) {
					path = new Path();
					path.moveTo(cell.column * cellSize + cellSize/2, cell.row * cellSize + cellSize/2);
				} else {
					path.lineTo(cell.column * cellSize + cellSize/2, cell.row * cellSize + cellSize/2);
				}
			}
			if (path!=null) {
				pathPaint.setAlpha(255);
				pathPaint.setColor(activeColor);
				pathPaint.setStyle(Paint.Style.STROKE);
				pathPaint.setStrokeWidth(cellSize/8);
				canvas.drawPath(path, pathPaint);
			}
		}
		
		for (rowIndex=0; rowIndex<boardSize; rowIndex++)
			for (colIndex=0; colIndex<boardSize; colIndex++) {
				if (showGrid) canvas.drawRect(colIndex * cellSize + cellSize * cellInset, rowIndex * cellSize + cellSize * cellInset, colIndex * cellSize + cellSize - cellSize * cellInset, rowIndex * cellSize + cellSize - cellSize * cellInset, gridPaint);
			}

		if (currentSelection!=null) {
			for (Cell cell:currentSelection.cells) {
				// Each selected cell gets an opaque white fill, then a translucent fill in the
				// active colour, then an outline. This makes the tint look the same whatever is
				// drawn behind it.
				float inset = cellSize * cellInset, x = cell.column * cellSize, y = cell.row * cellSize;
				pathPaint.setAlpha(255);
				pathPaint.setColor(Color.WHITE);
				pathPaint.setStyle(Paint.Style.FILL);
				canvas.drawRect(x + inset, y + inset, x + cellSize - inset, y + cellSize - inset, pathPaint);
				pathPaint.setAlpha(100);
				pathPaint.setColor(activeColor);
				pathPaint.setStyle(Paint.Style.FILL);
				canvas.drawRect(x + inset, y + inset, x + cellSize - inset, y + cellSize - inset, pathPaint);
				pathPaint.setAlpha(255);
				pathPaint.setColor(activeColor);
				pathPaint.setStyle(Paint.Style.STROKE);
				pathPaint.setStrokeWidth(strokeWidth);
				canvas.drawRect(x + inset, y + inset, x + cellSize - inset, y + cellSize - inset, pathPaint);
			}
		}
		
		if (letters!=null) {
			for (rowIndex=0; rowIndex<boardSize; rowIndex++)
				for (colIndex=0; colIndex<boardSize; colIndex++) {
					String letter = letters[colIndex][rowIndex];
					if (letter!=null) {
						// After the game ends, letters are drawn with the light grey grid paint
						// instead of the letter paint.
						if (isFinished) {
							gridPaint.setStyle(Paint.Style.FILL_AND_STROKE);
							// Adding half the measured capital-letter height to the cell centre
							// puts the text baseline low enough to centre the glyphs vertically.
							canvas.drawText(letter, colIndex * cellSize + cellSize/2, rowIndex * cellSize + cellSize/2 + letterHeight/2, gridPaint);
							gridPaint.setStyle(Paint.Style.STROKE);
						} else {
							canvas.drawText(letter, colIndex * cellSize + cellSize/2, rowIndex * cellSize + cellSize/2 + letterHeight/2, letterPaint);
						}
					}
				}
		}
		
		// Each frame advances the animation and requests another redraw. When animFrame reaches
		// animLength (75 for a new find, 25 otherwise), the selection is dropped and the colour
		// restored.
		if (isAnimating) {
			// A finished game stops the animation at once instead of playing it out.
			if (isFinished) {
				isAnimating = false;
				currentSelection = null;
				activeColor = selectionColor;
				
				invalidate();
				return;
			}
			
			animFrame++;
			
			if (animFrame == animLength) {
				statusText.setText("");
				isAnimating = false;
				currentSelection = null;
				activeColor = selectionColor;				
			}
			
			invalidate();
		}
	}
	
	/**
	 * Shared by all three constructors: registers the view as its own touch listener, reads theme
	 * colours and builds the paints. Paint sizes are set later in loadBoard, once the cell size is
	 * known.
	 */
	private void initPaints(Context context) {
		setOnTouchListener(this);
		foundColor = 1895816727;
		selectionColor = context.getResources().getColor(ColorRes.theme_game_selection);
		opponentColor = context.getResources().getColor(ColorRes.theme_game_opponent);
		hintColor = 1613997837;
		activeColor = selectionColor;
		
        gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        gridPaint.setColor(Color.LTGRAY);
        gridPaint.setStyle(Style.STROKE);
        gridPaint.setStrokeWidth(strokeWidth);
        gridPaint.setTextAlign(Align.CENTER);
        
        selectionPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        selectionPaint.setColor(context.getResources().getColor(ColorRes.theme_game_selection));
        selectionPaint.setStyle(Style.FILL_AND_STROKE);
        selectionPaint.setStrokeCap(Paint.Cap.ROUND);
        
        pathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        pathPaint.setColor(selectionColor);
        pathPaint.setStyle(Style.STROKE);
        pathPaint.setStrokeCap(Paint.Cap.ROUND);
        
        letterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        letterPaint.setColor(context.getResources().getColor(ColorRes.theme_game_text));
        letterPaint.setTextAlign(Align.CENTER);
        letterPaint.setStyle(Style.FILL_AND_STROKE);
        
        hintPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        hintPaint.setColor(context.getResources().getColor(ColorRes.theme_game_action));
        
        opponentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        opponentPaint.setColor(context.getResources().getColor(ColorRes.theme_game_opponent));
        opponentPaint.setStyle(Style.FILL_AND_STROKE);
        opponentPaint.setStrokeCap(Paint.Cap.ROUND);
        
        isFinished = false;
        invalidate();
	}
	
	/**
	 * The data string holds grid rows joined by '#', then "@@", then target words joined by '#'.
	 * The row count sets the board size, so each row needs at least that many characters. Without
	 * "@@" the method returns after clearing both lists, leaving the letters and size from the
	 * previous board.
	 */
	public void loadBoard(Board newBoard, Locale locale) {
		this.board = newBoard;
		wordList.clear();
		foundList.clear();
		
		String boardStr = newBoard.getData();
		if (boardStr.split("@@").length<=1) return;
		String[] boardLines = boardStr.split("@@")[0].split("#");
		String[] wordArr = boardStr.split("@@")[1].split("#");
		
		boardSize = boardLines.length;
		// Integer division before conversion, e.g. 1000 pixels over 12 rows gives a cellSize of
		// 83, so the grid can fall short of the view edge.
		cellSize = boardPixels / boardSize;
		letters = new String[boardSize][boardSize];
		
		for (int rowIndex=0; rowIndex < boardSize; rowIndex++) {
			for (int colIndex=0; colIndex < boardSize; colIndex++) {
				letters[colIndex][rowIndex] = ""+boardLines[rowIndex].charAt(colIndex);
			}
		}
		
		for (int wordIdx=0; wordIdx < wordArr.length; wordIdx++) {
			wordList.add(new WordEntry(wordArr[wordIdx]));
		}
		
		// Saved progress is the '#'-joined list that saveProgress writes.
		if (newBoard.getProgress()!=null && newBoard.getProgress().length()>0) {
			String[] savedWords = newBoard.getProgress().split("#");
			for (int wordIdx=0; wordIdx < savedWords.length; wordIdx++) {
				foundList.add(new WordEntry(savedWords[wordIdx]));
			}
		}

		selectionPaint.setStrokeWidth(cellSize * 2 / 3);
		pathPaint.setStrokeWidth(cellSize/8);
		letterPaint.setTextSize(cellSize / 2);
		gridPaint.setTextSize(cellSize / 2);
		opponentPaint.setStrokeWidth(cellSize * 2 / 3);
		
		Rect textSize = new Rect();
		// Only the first four characters are measured; the height is used in onDraw to centre
		// letters vertically.
		letterPaint.getTextBounds("ABCDE", 0, 4, textSize);
		letterHeight = Math.abs(textSize.top - textSize.bottom);
		
		isFinished = false;
		hintShown = false;
		playerScore = 0;
		opponentScore = 0;
		
		// In debug builds roughly one word in three is marked found at random.
		if (AppConfig.debug) {
			for (WordEntry word:wordList) {
				if (random.nextInt(3)==0) foundList.add(word);
			}
		}
	}
	
	/**
	 * Must be called before loadBoard, which divides size by the row count. The status text view
	 * comes from the shared toolbar and is used without null checks by the selection and submit
	 * code.
	 */
	public void configure(int size, Vibrator vibrator, boolean grid, int gameMode, int level, int timeLimit, int bonus,	ActivityCallbacks callbacks, boolean isOnline, Typeface font, Resources res, ActionBar actionBar) {
		statusText = ToolbarViews.getInstance().getGameContentText();
		boardPixels = size;
		showGrid = grid;
		this.vibrator = vibrator;
		this.level = level;
		achievements = callbacks;
		this.isOnline = isOnline;
		this.gameMode = gameMode;
		this.level = level;
		this.timeLimit = timeLimit;
		this.bonus = bonus;
		this.actionBar = actionBar;
		statusText.setTextSize(28);
	}
	
	/**
	 * Shows the "found / total" count, then runs submitSelection with no new gesture so progress
	 * is saved and a completed board ends the game.
	 */
	public void refreshScore() {
		if (statusText!=null) {
			statusText.setText("");
			statusText.setVisibility(VISIBLE);
		}
		if (actionBar!=null) {
			actionBar.setSubtitle(foundList.size() + " / " + wordList.size());
			actionBar.setTitle("");
		}
		submitSelection(0, 0, 0, 0);
	}
	
	/**
	 * Picks a random word not yet found, after shuffling wordList in place. Hint 1 shows it with
	 * some inner letters masked, hint 2 shows it spaced out, and hint 3 marks every remaining word
	 * found.
	 */
	public void revealHint(int hint) {
		Collections.shuffle(wordList);
		
		String word = "";
		for (WordEntry entry:wordList) {
			boolean found = false;
			for (WordEntry otherEntry:foundList) {
				if (otherEntry.text.equals(entry.text)) {
					found = true;
				}
			}
			if (!found) {
				word = entry.text;
				break;
			}
		}

		switch (hint) {
		case 1:
			// markers starts at 2 for the first and last letters and counts each inner letter
			// masked with a one-in-three chance. If every inner letter is masked, e.g. all three
			// inner letters of HOUSE, the end letters are shown; otherwise the ends are replaced
			// by dashes.
			int markers = 2;
			Random random = new Random();
			String ltWord = "";
			for (int i=1; i<word.length()-1; i++) {
				if (random.nextInt(3)==1) {ltWord += " - "; markers++;} else ltWord += " " + word.charAt(i) + " ";
			}
			
			ltWord = markers==word.length() ? word.charAt(0) + " " + ltWord + " " + word.charAt(word.length()-1) : "- "+ltWord+" -";
			ToastHelper.show(getContext(), ltWord, Toast.LENGTH_LONG, null);
			break;
		case 2:
			String letterWord = "";
			for (int i=0; i<word.length(); i++) {
				letterWord += " " + word.charAt(i) + " ";
			}
			ToastHelper.show(getContext(), letterWord, Toast.LENGTH_LONG, null);
			break;
		case 3:
			for (WordEntry entry:wordList) {
				boolean found = false;
				for (WordEntry otherEntry:foundList) {
					if (otherEntry.text.equals(entry.text)) {
						found = true;
					}
				}
				if (!found) {
					foundList.add(entry);
				}
			}
			// Revealing all remaining words makes saveProgress report completion in the
			// submitSelection call below, which ends the game.
			actionBar.setSubtitle(foundList.size() + " / " + wordList.size());
		}
		
		submitSelection(0, 0, 0, 0);
		hintShown = true;
		
		invalidate();
	}
	
	/**
	 * Only the first pointer's position is used. The touch is always consumed and ignored once the
	 * game is finished or before a board is loaded.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (isFinished) return true;
		if (board==null) return true;
		
		for (pointerIndex=0; pointerIndex<event.getPointerCount(); pointerIndex++) {
			if (pointerIndex==0) {
				touchX = (int) event.getX(pointerIndex);
				touchY = (int) event.getY(pointerIndex);
			}
		}
		
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			// Lifting the finger submits the cells selected so far; a cancelled gesture drops them.
			if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) submitSelection(endCol, endRow, selectCol, selectRow);
			else currentSelection = null;
			hoverCol = hoverRow = -1;
			endCol = endRow = -1;
			invalidate();
			
			break;
		case MotionEvent.ACTION_DOWN:
			// Pixel to cell is floor(coordinate / cellSize), clamped to the last cell; with
			// cellSize 100, x = 250 maps to column 2. The new Selection is stored before addCell,
			// which reads currentSelection to rebuild the word.
			endRow = (int) Math.min(Math.floor(touchY / cellSize), boardSize-1);
			endCol = (int) Math.min(Math.floor(touchX / cellSize), boardSize-1);
			hoverRow = endRow; hoverCol = endCol;
			isAnimating = false;
			activeColor = selectionColor;
			
			currentSelection = new Selection();
			currentSelection.addCell(hoverCol, hoverRow);
			
			invalidate();
			break;
		case MotionEvent.ACTION_MOVE:
			hoverRow = (int) Math.min(Math.floor(touchY / cellSize), boardSize-1);
			hoverCol = (int) Math.min(Math.floor(touchX / cellSize), boardSize-1);

			// During a drag a cell is only added when the finger is inside its inner area. With
			// cellSize 100 and column 2, x must lie between 210 and 290, so grazing a corner while
			// moving diagonally does not pick up a neighbour.
			if (touchX > (hoverCol * cellSize) + (cellSize * cellInset) && 
					 touchX < ((hoverCol+1) * cellSize) - (cellSize * cellInset) &&
					 touchY > (hoverRow * cellSize) + (cellSize * cellInset) && 
					 touchY < ((hoverRow+1) * cellSize) - (cellSize * cellInset)) {
				if (currentSelection!=null) {
					if (currentSelection.lastCell!=null) {
						if (currentSelection.lastCell.row != hoverRow || currentSelection.lastCell.column != hoverCol) {
							currentSelection.addCell(hoverCol, hoverRow);
						}
					}
				}
			}
			invalidate();
		}
		
		return true;
	}
	
	public class Cell {
		public int column = 0, row = 0;
		public Cell(int column, int row) {
			this.column = column; this.row = row;
		}
	};
	
	/**
	 * A traced path of cells. Each cell can be added only once, and only next to the previous one,
	 * with diagonals allowed.
	 */
	public class Selection {
		public ArrayList<Cell> cells = new ArrayList<Cell>();
		/**
		 * Holds "column,row" keys of visited cells to block revisiting; it is not the grid
		 * letters.
		 */
		public ArrayList<String> letters = new ArrayList<String>();
		/**
		 * The (-1,-1) sentinel means the selection is empty, so the first cell may go anywhere.
		 */
		public Cell lastCell = new Cell(-1,-1);
		
		/**
		 * True for any of the eight neighbours and also for the same cell, which is then rejected
		 * by the visited check in addCell.
		 */
		private boolean isAdjacent(int column, int row) {
			return (lastCell.column+1==column || lastCell.column-1==column || lastCell.column==column) && 
					(lastCell.row+1==row || lastCell.row-1==row || lastCell.row==row);
		}

		public void addCell(int column, int row) {
			
			if ((lastCell.column == -1 && lastCell.row == -1) || isAdjacent(column, row)) {
				if (column < 0 || column >= boardSize || row < 0 || row >= boardSize) return;
				if (letters.contains(column + "," + row)) {
					return;
				}
				lastCell = new Cell(column, row);
				letters.add(column + "," + row);
				cells.add(lastCell);
				
				String word = "";
				// The word is rebuilt from the outer view's current selection, not this object, so
				// it assumes this Selection is the one stored in currentSelection.
				for (Cell cell:currentSelection.cells) {
					word += GameViewWords.this.letters[cell.column][cell.row];
				}			
				
				statusText.setTextSize(28);
				statusText.setTextColor(Color.WHITE);
				statusText.setText(word);
			}
		}
	}
	
	/**
	 * Its coordinate arguments are not read. It concatenates the selected letters and matches them
	 * against each word's normalized form, then picks a colour and animation length: new find,
	 * repeat find, or no match. In every case it saves progress and ends the game when the board
	 * is complete.
	 */
	public void submitSelection(int endX, int endY, int startX, int startY) {
		if (board==null || random==null) return;
		
		boolean found = false;
		boolean alreadyFound = false;
		String word = "";
		WordEntry entry = null;
		
		try {
			if (currentSelection!=null) {			
				for (Cell cell : currentSelection.cells) {
					word += letters[cell.column][cell.row];
				}
				
				isAnimating = true;
				animFrame = 0;
				
				for (WordEntry wordEntry:wordList) {
					if (wordEntry.normalized.equals(word)) {
						entry = wordEntry;
						found = true;
						break;
					}
				}
				if (found) {
					for (WordEntry foundEntry:foundList) {
						if (foundEntry.normalized.equals(word)) {
							alreadyFound = true;
							break;
						}
					}
					if (!alreadyFound) {
						// A first-time find counts once toward each of the ten progress
						// achievements and analytics events.
						foundList.add(entry);
						actionBar.setSubtitle(foundList.size() + " / " + wordList.size());
						statusText.setText(entry.text);
						if (vibrator!=null) vibrator.vibrate(80);
						activeColor = hintColor;
						animLength = 75;
						if (achievements!=null) {
							Analytics.getInstance().trackEvent("WG_ACHIEVEMENT_COUNT_10");
							Analytics.getInstance().trackEvent("WG_ACHIEVEMENT_COUNT_25");
							Analytics.getInstance().trackEvent("WG_ACHIEVEMENT_COUNT_50");
							Analytics.getInstance().trackEvent("WG_ACHIEVEMENT_COUNT_100");
							Analytics.getInstance().trackEvent("WG_ACHIEVEMENT_COUNT_250");
							Analytics.getInstance().trackEvent("WG_ACHIEVEMENT_COUNT_500");
							Analytics.getInstance().trackEvent("WG_ACHIEVEMENT_COUNT_1000");
							Analytics.getInstance().trackEvent("WG_ACHIEVEMENT_COUNT_2500");
							Analytics.getInstance().trackEvent("WG_ACHIEVEMENT_COUNT_5000");
							Analytics.getInstance().trackEvent("WG_ACHIEVEMENT_COUNT_10000");
							achievements.incrementAchievement(StringLookup.get(1801), 1);
							achievements.incrementAchievement(StringLookup.get(1802), 1);
							achievements.incrementAchievement(StringLookup.get(1803), 1);
							achievements.incrementAchievement(StringLookup.get(1804), 1);
							achievements.incrementAchievement(StringLookup.get(1805), 1);
							achievements.incrementAchievement(StringLookup.get(1806), 1);
							achievements.incrementAchievement(StringLookup.get(1807), 1);
							achievements.incrementAchievement(StringLookup.get(1808), 1);
							achievements.incrementAchievement(StringLookup.get(1809), 1);
							achievements.incrementAchievement(StringLookup.get(1810), 1);
						}
					} else {
						statusText.setText(entry.text);
						activeColor = foundColor;
						animLength = 25;
					}
				} else {
					activeColor = opponentColor;
					animLength = 25;
					statusText.setText("");
				}
				
				invalidate();
			}
			
			// Saving runs even without a selection, so callers passing a null selection still
			// persist progress and trigger the end of a completed game.
			if (saveProgress() && !isFinished) this.endGame(0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sets the reversed flag on every unsolved placed word equal to word. If none matches, it sets
	 * it on the placed word at wordIndex instead, when that one is unsolved. Then it re-runs
	 * submission to save and redraw.
	 */
	public void markWordFound(String word, int wordIndex) {
		if (wordIndex>=board.getPlacedWords().size()) return;
		boolean found = false;
		for (PlacedWord placedWord:board.getPlacedWords()) {
			if (!placedWord.isSolved() && word.equals(placedWord.getWord())) {
				placedWord.setReversed(true);
				found = true;
			}
		}
		if (!found && !board.getPlacedWords().get(wordIndex).isSolved()) board.getPlacedWords().get(wordIndex).setReversed(true);
		submitSelection(-1, -1, -1, -1);
		invalidate();
	}
	
	/**
	 * Writes found words as a '#'-joined list plus a completion percentage, e.g. 3 of 8 found
	 * gives 300 / 8 = 37. Returns true when every word is found.
	 */
	public boolean saveProgress() {
		StringBuilder sb = new StringBuilder();
		boolean completed = foundList.size() == wordList.size();
		
		for (WordEntry entry:foundList) {
			sb.append(entry.text+"#");
		}
		
		// A leading '#' only appears if the first found word has empty text.
		if (sb.length()>0 && sb.charAt(0)=='#') {
			sb.deleteCharAt(0);
		}
		
		if (sb.length()>0) sb.deleteCharAt(sb.length()-1);
		
		if (board!=null) {
			board.setCompletion((foundList.size() * 100 / wordList.size()));
			board.setProgress(sb.toString());
		}
		
		return completed;
	}
	
	/**
	 * The time argument is not read; finishing freezes touches and lists the found words.
	 */
	public void endGame(long time) {
		isFinished = true;
		showFoundWords();
	}

}
