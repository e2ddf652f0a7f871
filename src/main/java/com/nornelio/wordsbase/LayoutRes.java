/*
 * Holds the ids of the app's layout resources as int constants, each read from the R.layout field
 * of the same name. Android names each R.layout field after an XML file under res/layout, so each
 * line here only compiles while its file exists, and renaming a file means renaming the field too.
 * An id is only a key: passing it to LayoutInflater.inflate or setContentView is what builds
 * views, and each inflation yields a new view tree. Fields are kept in alphabetical order of their
 * names.
 */
package com.nornelio.wordsbase;

/**
 * Aliases for the layout resource ids in the generated R.layout class, one field per resource the
 * code uses, under the same name (the same kind of class as StringIds).
 */
public final class LayoutRes {
	public static final int activity = com.nornelio.wordsbase.R.layout.activity;
	public static final int admob_native = com.nornelio.wordsbase.R.layout.admob_native;
	/**
	 * The five dialog_ layouts are separate files; a dialog inflated from one holds only the views
	 * that file declares, so ids looked up in it must come from that layout.
	 */
	public static final int dialog_ad = com.nornelio.wordsbase.R.layout.dialog_ad;
	public static final int dialog_confirm = com.nornelio.wordsbase.R.layout.dialog_confirm;
	public static final int dialog_feedback = com.nornelio.wordsbase.R.layout.dialog_feedback;
	public static final int dialog_menu = com.nornelio.wordsbase.R.layout.dialog_menu;
	public static final int dialog_multiplayer = com.nornelio.wordsbase.R.layout.dialog_multiplayer;
	public static final int dialog_shop = com.nornelio.wordsbase.R.layout.dialog_shop;
	public static final int difficulty = com.nornelio.wordsbase.R.layout.difficulty;
	public static final int drawer_download = com.nornelio.wordsbase.R.layout.drawer_download;
	public static final int drawer_group = com.nornelio.wordsbase.R.layout.drawer_group;
	public static final int drawer_item = com.nornelio.wordsbase.R.layout.drawer_item;
	/**
	 * One game_ layout per name from game_anagram to game_wordsearch; adding a screen needs both
	 * its XML file and a field here, placed by name so the order stays alphabetical.
	 */
	public static final int game_anagram = com.nornelio.wordsbase.R.layout.game_anagram;
	public static final int game_crosswords = com.nornelio.wordsbase.R.layout.game_crosswords;
	public static final int game_dictionary = com.nornelio.wordsbase.R.layout.game_dictionary;
	public static final int game_flow = com.nornelio.wordsbase.R.layout.game_flow;
	public static final int game_hangman = com.nornelio.wordsbase.R.layout.game_hangman;
	public static final int game_icons = com.nornelio.wordsbase.R.layout.game_icons;
	public static final int game_jigsaw = com.nornelio.wordsbase.R.layout.game_jigsaw;
	public static final int game_math = com.nornelio.wordsbase.R.layout.game_math;
	public static final int game_memory = com.nornelio.wordsbase.R.layout.game_memory;
	public static final int game_pegsolitaire = com.nornelio.wordsbase.R.layout.game_pegsolitaire;
	public static final int game_queens = com.nornelio.wordsbase.R.layout.game_queens;
	public static final int game_rps = com.nornelio.wordsbase.R.layout.game_rps;
	public static final int game_sudoku = com.nornelio.wordsbase.R.layout.game_sudoku;
	public static final int game_tictactoe = com.nornelio.wordsbase.R.layout.game_tictactoe;
	public static final int game_traffic = com.nornelio.wordsbase.R.layout.game_traffic;
	public static final int game_wheelofluck = com.nornelio.wordsbase.R.layout.game_wheelofluck;
	public static final int game_words = com.nornelio.wordsbase.R.layout.game_words;
	public static final int game_wordsearch = com.nornelio.wordsbase.R.layout.game_wordsearch;
	/**
	 * The image, language, level and pack stems each have a plain, a _header and an _item layout;
	 * promo adds _banner and shopping has no _header, and each is a distinct resource with its own
	 * id.
	 */
	public static final int image = com.nornelio.wordsbase.R.layout.image;
	public static final int image_header = com.nornelio.wordsbase.R.layout.image_header;
	public static final int image_item = com.nornelio.wordsbase.R.layout.image_item;
	public static final int language = com.nornelio.wordsbase.R.layout.language;
	public static final int language_header = com.nornelio.wordsbase.R.layout.language_header;
	public static final int language_item = com.nornelio.wordsbase.R.layout.language_item;
	public static final int level = com.nornelio.wordsbase.R.layout.level;
	public static final int level_header = com.nornelio.wordsbase.R.layout.level_header;
	public static final int level_item = com.nornelio.wordsbase.R.layout.level_item;
	/**
	 * main here is a layout id, while MenuIds.main is an id from R.menu; the shared name does not
	 * make them interchangeable.
	 */
	public static final int main = com.nornelio.wordsbase.R.layout.main;
	public static final int pack = com.nornelio.wordsbase.R.layout.pack;
	public static final int pack_header = com.nornelio.wordsbase.R.layout.pack_header;
	public static final int pack_item = com.nornelio.wordsbase.R.layout.pack_item;
	public static final int promo = com.nornelio.wordsbase.R.layout.promo;
	public static final int promo_banner = com.nornelio.wordsbase.R.layout.promo_banner;
	public static final int promo_header = com.nornelio.wordsbase.R.layout.promo_header;
	public static final int promo_item = com.nornelio.wordsbase.R.layout.promo_item;
	public static final int shopping = com.nornelio.wordsbase.R.layout.shopping;
	public static final int shopping_item = com.nornelio.wordsbase.R.layout.shopping_item;
}
