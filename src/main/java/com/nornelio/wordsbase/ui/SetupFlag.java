package com.nornelio.wordsbase.ui;

/**
 * Holds a single process-wide boolean that starts false and can only be turned on. The value is
 * static, so every caller of getInstance sees the same flag, and nothing shown resets it.
 */
public class SetupFlag {
    private static volatile SetupFlag instance = new SetupFlag();
    private static boolean flag = false;

    private SetupFlag() {
    }

    public static SetupFlag getInstance() {
        return instance;
    }

    public void setFlag() {
        flag = true;
    }

    public boolean getFlag() {
        return flag;
    }
}
