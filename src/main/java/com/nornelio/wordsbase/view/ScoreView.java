/*
 * Shows recent score gains as a list of text lines and, about two seconds after each is added,
 * folds it into a running total. The total is shown in a separate TextView. addScore appends an
 * entry and restarts polling. ScoreHandlerCallback calls refresh every 300 ms while enabled is
 * true. refresh sets enabled to false once no entries remain, and then reports the final total to
 * the listener.
 */
package com.nornelio.wordsbase.view;

import android.content.Context;
import android.os.Handler;
import android.text.Html;
import android.util.AttributeSet;
import android.widget.TextView;

import com.nornelio.wordsbase.StringIds;
import com.nornelio.wordsbase.app.GameSettings;

import java.util.ArrayList;

public class ScoreView extends TextView {

	public interface ScoreListener {
		void onScoreUpdated(long total);
	}

	private class ScoreEntry {

		private long value = 0;
		private int multiplier = 1;
		private int color = 0;
		private int type = 0;
		private long time = 0;

		/**
		 * Cleared by refresh when the entry is folded into the total. The entry is then removed on
		 * the following refresh.
		 */
		private boolean active = true;

		public ScoreEntry(long value, int multiplier, int color, int type, long time) {
			super();
			this.value = value;
			this.multiplier = multiplier;
			this.color = color;
			this.type = type;
			this.time = time;
			this.active = true;
		}

		public int getColor() {
			return color;
		}

		public int getMultiplier() {
			return multiplier;
		}

		public long getTime() {
			return time;
		}

		public int getType() {
			return type;
		}

		public long getValue() {
			return value;
		}

		public boolean isActive() {
			return active;
		}

		public void deactivate() {
			active = false;
		}

	}

	private ArrayList<ScoreEntry> entries = new ArrayList<>();
	private String scoreText = "";
	/**
	 * The "now" used by the last refresh. It is pushed 20 s ahead when extendTimer is set.
	 */
	private long timestamp = 0;
	private long value = 0;
	private int index = 0;
	/**
	 * Package-visible so ScoreHandlerCallback can post the next message and read the polling flag.
	 */
	Handler handler = null;
	private TextView totalView = null;
	boolean enabled = true;
	private ScoreListener listener = null;

	/**
	 * Private and never assigned in this class, so the plain-text branches in refresh are the ones
	 * taken.
	 */
	private static boolean useHtml = false;
	/**
	 * Static, so every ScoreView shares these labels, and each new instance's init overwrites
	 * them.
	 */
	private static String timeLabel = "";
	private static String valueLabel = "";
	private static String roundLabel = "";

	public ScoreView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	public long getValue() {
		return value;
	}

	@Override
	public boolean isEnabled() {
		// Returns the polling flag rather than View's own enabled state. This tells callers
		// whether score entries are still pending.
		return enabled;
	}

	public void setOnScoreUpdatedListener(ScoreListener slistener) {
		listener = slistener;
	}

	public void setTotal(TextView total) {
		totalView = total;
	}

	private void init(Context context) {
		handler = new Handler(new ScoreHandlerCallback(this));

		// Starts the polling loop 300 ms after construction.
		handler.sendEmptyMessageDelayed(0, 300);

		timeLabel = context.getResources().getText(StringIds.dg_score_time).toString();
		valueLabel = context.getResources().getText(StringIds.dg_score_value).toString();
		roundLabel = context.getResources().getText(StringIds.dg_score_round).toString();

	}

	public void setTotal(long newValue) {
		value = newValue;

		// game mode 7 shows the total with a dollar sign
		if (GameSettings.getInstance().getGameMode() != 7) {
			if (totalView != null) {
				totalView.setText("" + value);
			}
		} else {
			if (totalView != null) {
				totalView.setText("$" + value);
			}
		}
	}

	public void refresh(boolean extendTimer) {

		if (extendTimer) {
			// With the clock pushed 20 s ahead, every active entry is older than 2 s, so all of
			// them are folded into the total in this pass.
			timestamp = System.currentTimeMillis() + 20000;
		} else {
			timestamp = System.currentTimeMillis();
		}

		scoreText = "";

		index = 0;
		while (index < entries.size()) {

			if (!entries.get(index).isActive()) {
				// Decrementing the index cancels the increment below, so the element that moved
				// into this slot is not skipped.
				entries.remove(index);
				index--;
			}
			index++;

		}

		// The listener is notified on every refresh that finds no entries, not only the first one.
		if (entries.size() == 0) {
			if (listener != null) {
				listener.onScoreUpdated(value);
			}
			enabled = false;
		} else {

			index = 0;
			while (index < entries.size()) {

				if (index < entries.size()) {
					if (entries.get(index).isActive()) {

						if (index < entries.size()) {
							// entries older than two seconds are added to the total
							if (timestamp - entries.get(index).getTime() > 2000) {

								// Each entry adds value × multiplier to the total. For example, 10
								// with multiplier 2 adds 20.
								value += entries.get(index).getValue() * entries.get(index).getMultiplier();

								entries.get(index).deactivate();

							} else {

								if (index < entries.size()) {
									if (useHtml) {
										scoreText += "<font color='" + entries.get(index).getColor() + "'><small>";
									}
								}

								if (index < entries.size()) {
									// Only positive values get a "+" prefix. Negative values show
									// their own minus sign, and a value of 0 shows no number.
									if (entries.get(index).getValue() > 0) {
										scoreText += "+";
									}
								}

								if (index < entries.size()) {
									if (useHtml) {
										scoreText += entries.get(index).getValue() + "</small></font><br>";
									} else {

										if (index < entries.size()) {
											if (entries.get(index).getValue() != 0) {
												scoreText += entries.get(index).getValue();
											}
										}

										if (index < entries.size()) {
											if (entries.get(index).getMultiplier() != 1) {
												scoreText += " (x" + entries.get(index).getMultiplier() + ")";
											}
										}

										if (index < entries.size()) {
											// Types 1, 2 and 3 append a label. Any other type adds
											// nothing.
											switch (entries.get(index).getType()) {
												case 1:
													scoreText += " " + valueLabel;
													break;
												case 2:
													scoreText += " (" + timeLabel + ")";
													break;
												case 3:
													scoreText += " " + roundLabel;
													break;
												default:
													break;
											}
										}

										scoreText += "\n";
									}
								}
							}
						}
					}
				}

				index++;

			}

		}

		if (GameSettings.getInstance().getGameMode() != 7) {
			if (totalView != null) {
				totalView.setText("" + value);
			}
		} else {
			if (totalView != null) {
				totalView.setText("$" + value);
			}
		}

		if (scoreText.endsWith("<br>")) {
			scoreText = scoreText.substring(0, scoreText.lastIndexOf("<br>"));
		} else if (scoreText.endsWith("\n")) {
			scoreText = scoreText.substring(0, scoreText.lastIndexOf("\n"));
		}

		if (useHtml) {
			if (totalView != null) {
				// The score lines are only drawn once a total view has been set through
				// setTotal(TextView).
				setText(Html.fromHtml(scoreText));
			}
		} else {
			if (totalView != null) {
				setText(scoreText);
			}
		}
	}

	public ScoreView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ScoreView(Context context) {
		super(context);
		init(context);
	}

	public void addScore(long newValue, int newMultiplier, int newColor, int newType) {
		entries.add(new ScoreEntry(newValue, newMultiplier, newColor, newType, System.currentTimeMillis()));
		// Refreshing right away shows the new line. The new entry is fresh and active, so this
		// refresh does not clear enabled.
		refresh(false);
		if (!enabled) {
			enabled = true;
			handler.sendEmptyMessageDelayed(0, 300);
		}
	}

	public void scheduleUpdate() {
		// Posts one extra message after 3 s. If enabled is still true at that point, its handler
		// also queues the next 300 ms tick.
		handler.sendEmptyMessageDelayed(0, 3000);
	}

}
