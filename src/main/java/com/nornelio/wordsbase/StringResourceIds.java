/*
 * Holds int constants whose values run consecutively. They are literal numbers rather than
 * references to R, so nothing in the build keeps them in step with the generated resource ids.
 */
package com.nornelio.wordsbase;

public final class StringResourceIds {

    public static final int qwerty_crosswords     = 2132017152;
    public static final int qwerty_hangman        = 2132017153;
    public static final int qwerty_wheelofluck    = 2132017154;
    public static final int qwertz_hangman        = 2132017155;
    public static final int qwertz_wheelofluck    = 2132017156;
    public static final int remote_config         = 2132017157;
    public static final int settings              = 2132017158;

}
