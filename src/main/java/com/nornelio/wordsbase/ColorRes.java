/*
 * Holds color resource ids as int fields, each equal to the R.color id of the same name; a caller
 * still resolves one through Resources to get the actual color.
 */
package com.nornelio.wordsbase;

/**
 * Aliases for the color resource ids in the generated R.color class, one field per resource the
 * code uses, under the same name (the same kind of class as StringIds).
 */
public final class ColorRes {
	/**
	 * A field here compiles only while a color resource of that name exists, so removing the color
	 * means removing its line too.
	 */
	public static final int accent = com.nornelio.wordsbase.R.color.accent;
	public static final int black = com.nornelio.wordsbase.R.color.black;
	public static final int gray = com.nornelio.wordsbase.R.color.gray;
	public static final int gray_light = com.nornelio.wordsbase.R.color.gray_light;
	public static final int night_theme_background = com.nornelio.wordsbase.R.color.night_theme_background;
	public static final int night_theme_secondary = com.nornelio.wordsbase.R.color.night_theme_secondary;
	public static final int red_light = com.nornelio.wordsbase.R.color.red_light;
	public static final int theme_accent = com.nornelio.wordsbase.R.color.theme_accent;
	public static final int theme_game_action = com.nornelio.wordsbase.R.color.theme_game_action;
	public static final int theme_game_error = com.nornelio.wordsbase.R.color.theme_game_error;
	public static final int theme_game_grid_lines = com.nornelio.wordsbase.R.color.theme_game_grid_lines;
	public static final int theme_game_hint = com.nornelio.wordsbase.R.color.theme_game_hint;
	/**
	 * The peg solitaire view fills its pegs with this color, reading it through R.color rather
	 * than this alias; both give the same id.
	 */
	public static final int theme_game_opponent = com.nornelio.wordsbase.R.color.theme_game_opponent;
	/**
	 * The same view uses this id for the selected peg and, at alpha 90, for the holes that peg can
	 * jump to.
	 */
	public static final int theme_game_selection = com.nornelio.wordsbase.R.color.theme_game_selection;
	public static final int theme_game_success = com.nornelio.wordsbase.R.color.theme_game_success;
	public static final int theme_game_text = com.nornelio.wordsbase.R.color.theme_game_text;
	public static final int theme_list_selector = com.nornelio.wordsbase.R.color.theme_list_selector;
	public static final int theme_primary = com.nornelio.wordsbase.R.color.theme_primary;
	public static final int white = com.nornelio.wordsbase.R.color.white;
}
