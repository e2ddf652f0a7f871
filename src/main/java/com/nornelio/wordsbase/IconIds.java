/*
 * Holds 46 named int constants in two blocks, each value distinct; together they fill every number
 * from 2131623936 to 2131623981 without a gap, so a reused value would make two names compare
 * equal.
 */
package com.nornelio.wordsbase;

public final class IconIds {
  
  /**
   * This block covers 2131623953 to 2131623980, apart from icon_dictionary, which falls in the
   * other block's range.
   */
  public static final int icon_kakuro_bg = 2131623954;
  public static final int icon_kakuro_fg = 2131623955;
  /**
   * Declared after its bg and fg entries yet one below them: 2131623953 against 2131623954 and
   * 2131623955.
   */
  public static final int icon_kakuro = 2131623953;
  public static final int icon_killersudoku = 2131623956;
  /**
   * Its value 2131623942 sits between icon_dice at 2131623941 and icon_fifteen at 2131623943 in
   * the second block.
   */
  public static final int icon_dictionary = 2131623942;
  public static final int icon_math = 2131623957;
  public static final int icon_memory = 2131623958;
  public static final int icon_minesweeper3d = 2131623959;
  public static final int icon_pegsolitaire = 2131623960;
  public static final int icon_piggyjump = 2131623961;
  public static final int icon_pinkfy_movies = 2131623962;
  public static final int icon_queens = 2131623963;
  public static final int icon_rings = 2131623964;
  public static final int icon_rps = 2131623965;
  public static final int icon_seabattle = 2131623966;
  public static final int icon_sudoku = 2131623967;
  public static final int icon_sudoku2 = 2131623968;
  public static final int icon_sudoku_bg = 2131623969;
  public static final int icon_tanks = 2131623970;
  public static final int icon_tictactoe = 2131623971;
  public static final int icon_traffic = 2131623972;
  public static final int icon_truco = 2131623973;
  public static final int icon_wheelofluck = 2131623974;
  public static final int icon_words = 2131623975;
  public static final int icon_wordsearch1 = 2131623976;
  public static final int icon_wordsearch1_bg = 2131623977;
  public static final int icon_wordsearch2 = 2131623978;
  public static final int icon_wordsearch3 = 2131623979;
  public static final int icon_wordsearchsnake = 2131623980;
  
  /**
   * This block starts at the lowest value and climbs by one per line, skipping 2131623942, which
   * is taken above.
   */
  public static final int icon_2048 = 2131623936;
  public static final int icon_anagram = 2131623937;
  public static final int icon_blockblast = 2131623938;
  public static final int icon_boxtopple = 2131623939;
  public static final int icon_crosswords = 2131623940;
  public static final int icon_dice = 2131623941;
  public static final int icon_fifteen = 2131623943;
  public static final int icon_flags = 2131623944;
  public static final int icon_flow = 2131623945;
  public static final int icon_flow2 = 2131623946;
  public static final int icon_hangman = 2131623947;
  public static final int icon_icons = 2131623948;
  public static final int icon_jigsaw_animals = 2131623949;
  public static final int icon_jigsaw_cities = 2131623950;
  public static final int icon_jigsaw_flowers = 2131623951;
  public static final int icon_jigsaw_landscapes = 2131623952;
  /**
   * Highest value of all, one past icon_wordsearchsnake at 2131623980, so the next free number is
   * 2131623982.
   */
  public static final int icon_worldexplorer = 2131623981;
}
