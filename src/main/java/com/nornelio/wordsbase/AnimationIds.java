package com.nornelio.wordsbase;

/**
 * Animation resource ids. The values run consecutively in name order from abc_fade_in and must
 * equal the ids the build assigns. If the anim resources change, all of these must be regenerated
 * together, because a stale value resolves to a different animation or to none.
 */
public final class AnimationIds
{
    public static final int abc_fade_in = 2130771968;
    public static final int abc_fade_out = 2130771969;
    public static final int abc_grow_fade_in_from_bottom = 2130771970;
    public static final int abc_popup_enter = 2130771971;
    public static final int abc_popup_exit = 2130771972;
    public static final int abc_shrink_fade_out_from_bottom = 2130771973;
    public static final int abc_slide_in_bottom = 2130771974;
    public static final int abc_slide_in_top = 2130771975;
    public static final int abc_slide_out_bottom = 2130771976;
    public static final int abc_slide_out_top = 2130771977;
    public static final int abc_tooltip_enter = 2130771978;
    public static final int abc_tooltip_exit = 2130771979;
    public static final int anim_anagram = 2130771980;
    public static final int anim_blockblast = 2130771981;
    public static final int anim_boxtopple = 2130771982;
    public static final int anim_crossword = 2130771983;
    public static final int anim_dice = 2130771984;
    public static final int anim_dictionary = 2130771985;
    public static final int anim_fifteen = 2130771986;
    public static final int anim_flags = 2130771987;
    public static final int anim_flow = 2130771988;
    public static final int anim_hangman = 2130771989;
    public static final int anim_icons = 2130771990;
    public static final int anim_jigsaw_animals = 2130771991;
    public static final int anim_jigsaw_cities = 2130771992;
    public static final int anim_jigsaw_flowers = 2130771993;
    public static final int anim_jigsaw_landscapes = 2130771994;
    public static final int anim_kakuro = 2130771995;
    public static final int anim_math = 2130771996;
    public static final int anim_memory = 2130771997;
    public static final int anim_minesweeper3d = 2130771998;
    public static final int anim_pegsolitaire = 2130771999;
    public static final int anim_piggyjump = 2130772000;
    public static final int anim_queens = 2130772001;
    public static final int anim_rings = 2130772002;
    public static final int anim_rps = 2130772003;
    public static final int anim_seabattle = 2130772004;
    public static final int anim_sudoku = 2130772005;
    public static final int anim_tanks = 2130772006;
    public static final int anim_tictactoe = 2130772007;
    public static final int anim_traffic = 2130772008;
    public static final int anim_wheelofluck = 2130772009;
    public static final int anim_words = 2130772010;
    public static final int anim_wordsearch = 2130772011;
    public static final int anim_wordsearchsnake = 2130772012;
    public static final int anim_worldexplorer = 2130772013;
    public static final int design_bottom_sheet_slide_in = 2130772014;
    public static final int design_bottom_sheet_slide_out = 2130772015;
    public static final int design_snackbar_in = 2130772016;
    public static final int design_snackbar_out = 2130772017;
    public static final int rotate = 2130772018;
    public static final int slide_in_left = 2130772019;
    /**
     * slide_in_right and slide_out_right are used when leaving settings.
     */
    public static final int slide_in_right = 2130772020;
    public static final int slide_out_left = 2130772021;
    public static final int slide_out_right = 2130772022;
}
