package com.nornelio.wordsbase;

/**
 * Aliases for the style resource ids in the generated R.style class, one field per resource the
 * code uses, under the same name (the same kind of class as StringIds).
 */
public final class StyleRes {
	public static final int AppDialogTheme = com.nornelio.wordsbase.R.style.AppDialogTheme;
}
