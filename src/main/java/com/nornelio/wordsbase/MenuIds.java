package com.nornelio.wordsbase;

/**
 * Aliases for the menu resource ids in the generated R.menu class, one field per resource the
 * code uses, under the same name (the same kind of class as StringIds).
 */
public final class MenuIds {
	public static final int game = com.nornelio.wordsbase.R.menu.game;
	public static final int main = com.nornelio.wordsbase.R.menu.main;
}
