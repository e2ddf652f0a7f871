/*
 * Holds animation resource identifiers as int constants, one per animation. Callers pass them
 * where Android expects an animation id, as SettingsBackClickListener does for its slide
 * transition.
 */
package com.nornelio.wordsbase;

/**
 * The class is final and holds only static constants, so it is used by name and never subclassed.
 * The values rise in steps of one from abc_fade_in to slide_out_right, following the alphabetical
 * order of the names, so no two constants share a value.
 */
public final class AnimationIds
{
    public static final int abc_fade_in = 2130837504;
    public static final int abc_fade_out = 2130837505;
    public static final int abc_grow_fade_in_from_bottom = 2130837506;
    public static final int abc_popup_enter = 2130837507;
    public static final int abc_popup_exit = 2130837508;
    public static final int abc_shrink_fade_out_from_bottom = 2130837509;
    public static final int abc_slide_in_bottom = 2130837510;
    public static final int abc_slide_in_top = 2130837511;
    public static final int abc_slide_out_bottom = 2130837512;
    public static final int abc_slide_out_top = 2130837513;
    public static final int abc_tooltip_enter = 2130837514;
    public static final int abc_tooltip_exit = 2130837515;
    /**
     * The anim_ constants form one contiguous block, each one above the last, with one constant
     * per game name.
     */
    public static final int anim_anagram = 2130837516;
    public static final int anim_blockblast = 2130837517;
    public static final int anim_boxtopple = 2130837518;
    public static final int anim_crossword = 2130837519;
    public static final int anim_dice = 2130837520;
    public static final int anim_dictionary = 2130837521;
    public static final int anim_fifteen = 2130837522;
    public static final int anim_flags = 2130837523;
    public static final int anim_flow = 2130837524;
    public static final int anim_hangman = 2130837525;
    public static final int anim_icons = 2130837526;
    public static final int anim_jigsaw_animals = 2130837527;
    public static final int anim_jigsaw_cities = 2130837528;
    public static final int anim_jigsaw_flowers = 2130837529;
    public static final int anim_jigsaw_landscapes = 2130837530;
    public static final int anim_kakuro = 2130837531;
    public static final int anim_math = 2130837532;
    public static final int anim_memory = 2130837533;
    public static final int anim_minesweeper3d = 2130837534;
    public static final int anim_pegsolitaire = 2130837535;
    public static final int anim_piggyjump = 2130837536;
    public static final int anim_queens = 2130837537;
    public static final int anim_rings = 2130837538;
    public static final int anim_rps = 2130837539;
    public static final int anim_seabattle = 2130837540;
    public static final int anim_sudoku = 2130837541;
    public static final int anim_tanks = 2130837542;
    public static final int anim_tictactoe = 2130837543;
    public static final int anim_traffic = 2130837544;
    public static final int anim_wheelofluck = 2130837545;
    public static final int anim_words = 2130837546;
    public static final int anim_wordsearch = 2130837547;
    public static final int anim_wordsearchsnake = 2130837548;
    public static final int anim_worldexplorer = 2130837549;
    public static final int design_bottom_sheet_slide_in = 2130837550;
    public static final int design_bottom_sheet_slide_out = 2130837551;
    public static final int design_snackbar_in = 2130837552;
    public static final int design_snackbar_out = 2130837553;
    /**
     * rotate sits between the design_ block and the slide block, which keeps the alphabetical
     * order and the steps of one unbroken.
     */
    public static final int rotate = 2130837554;
    /**
     * slide_in_right and slide_out_right are the pair that SettingsBackClickListener passes to
     * overridePendingTransition when it leaves Settings.
     */
    public static final int slide_in_left = 2130837555;
    public static final int slide_in_right = 2130837556;
    public static final int slide_out_left = 2130837557;
    public static final int slide_out_right = 2130837558;
}
