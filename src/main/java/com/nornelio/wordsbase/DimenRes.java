package com.nornelio.wordsbase;

/**
 * Aliases for the dimension resource ids in the generated R.dimen class, one field per resource the
 * code uses, under the same name (the same kind of class as StringIds).
 */
public final class DimenRes {
	public static final int button_height = com.nornelio.wordsbase.R.dimen.button_height;
	public static final int grid_horizontal_spacing = com.nornelio.wordsbase.R.dimen.grid_horizontal_spacing;
	public static final int grid_horizontal_spacing_external = com.nornelio.wordsbase.R.dimen.grid_horizontal_spacing_external;
	public static final int grid_info_size = com.nornelio.wordsbase.R.dimen.grid_info_size;
	public static final int grid_vertical_spacing = com.nornelio.wordsbase.R.dimen.grid_vertical_spacing;
	public static final int grid_vertical_spacing_external = com.nornelio.wordsbase.R.dimen.grid_vertical_spacing_external;
	public static final int guess_definition = com.nornelio.wordsbase.R.dimen.guess_definition;
	public static final int guess_score = com.nornelio.wordsbase.R.dimen.guess_score;
	public static final int guess_word = com.nornelio.wordsbase.R.dimen.guess_word;
	public static final int list_text_normal = com.nornelio.wordsbase.R.dimen.list_text_normal;
	public static final int tip_text = com.nornelio.wordsbase.R.dimen.tip_text;
	public static final int toast_padding1 = com.nornelio.wordsbase.R.dimen.toast_padding1;
	public static final int toast_padding2 = com.nornelio.wordsbase.R.dimen.toast_padding2;
	public static final int toast_text = com.nornelio.wordsbase.R.dimen.toast_text;
}
