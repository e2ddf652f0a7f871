/*
 * Gives named aliases to raw sound resources for the wheel game. Each one is taken directly from
 * R.raw, so it follows whatever id the build generates. The values are plain ints of the kind
 * SoundPlayer.load accepts as its resourceId.
 */
package com.nornelio.wordsbase;

public final class WheelResourceIds {

    public static final int wheel                    = R.raw.wheel;
    /**
     * The seven crash sounds are separate constants rather than an array, so code that picks one
     * by number has to map the index to a constant itself.
     */
    public static final int crash01                  = R.raw.crash01;
    public static final int crash02                  = R.raw.crash02;
    public static final int crash03                  = R.raw.crash03;
    public static final int crash04                  = R.raw.crash04;
    public static final int crash05                  = R.raw.crash05;
    public static final int crash06                  = R.raw.crash06;
    public static final int crash07                  = R.raw.crash07;
    public static final int wheel_finish_game        = R.raw.wheel_finish_game;
    public static final int wheel_finish_round       = R.raw.wheel_finish_round;
    public static final int wheel_item_bad           = R.raw.wheel_item_bad;
    public static final int wheel_item_good          = R.raw.wheel_item_good;
    public static final int wheel_letter_correct     = R.raw.wheel_letter_correct;
    public static final int wheel_letter_wrong       = R.raw.wheel_letter_wrong;

}
