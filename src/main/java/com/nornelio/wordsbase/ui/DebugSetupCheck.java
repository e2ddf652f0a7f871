/*
 * Shows warning toasts when the build is misconfigured. runChecks calls each check in a fixed
 * order, and each check compares AppConfig flags, the running package name or a shared constant
 * against the value expected for a release of this game. Checks only display toasts; none changes
 * state or stops the app.
 */
package com.nornelio.wordsbase.ui;

import android.content.Context;
import android.widget.Toast;

import com.nornelio.wordsbase.app.GameSettings;
import com.nornelio.wordsbase.common.AppConfig;

public class DebugSetupCheck {
    /**
     * Created eagerly, so getInstance never returns null.
     */
    private static volatile DebugSetupCheck instance = new DebugSetupCheck();

    private DebugSetupCheck() {
    }

    public static DebugSetupCheck getInstance() {
        return instance;
    }

    /**
     * Counts how many of the sixteen AppConfig debug flags are on; one flag or sixteen give the
     * same single toast.
     */
    private void checkDebugFlags(Context context) {
        int debugs = 0;
        if (AppConfig.DEBUG_FLAG_1) debugs++;
        if (AppConfig.DEBUG_FLAG_2) debugs++;
        if (AppConfig.DEBUG_FLAG_3) debugs++;
        if (AppConfig.DEBUG_FLAG_4) debugs++;
        if (AppConfig.DEBUG_FLAG_5) debugs++;
        if (AppConfig.DEBUG_FLAG_6) debugs++;
        if (AppConfig.DEBUG_FLAG_7) debugs++;
        if (AppConfig.DEBUG_FLAG_8) debugs++;
        if (AppConfig.DEBUG_FLAG_9) debugs++;
        if (AppConfig.DEBUG_FLAG_10) debugs++;
        if (AppConfig.DEBUG_FLAG_11) debugs++;
        if (AppConfig.DEBUG_FLAG_12) debugs++;
        if (AppConfig.DEBUG_FLAG_13) debugs++;
        if (AppConfig.DEBUG_FLAG_14) debugs++;
        if (AppConfig.DEBUG_FLAG_15) debugs++;
        if (AppConfig.DEBUG_FLAG_16) debugs++;
        if (debugs > 0) Toast.makeText(context, "INVALID DEBUG SETUP", Toast.LENGTH_LONG).show();
    }

    /**
     * Each mode has its own toast, so up to three can appear together.
     */
    private void showDebugToasts(Context context) {
        if (AppConfig.DEBUG_MODE) Toast.makeText(context, "DEBUG MODE", Toast.LENGTH_LONG).show();
        if (AppConfig.SCREENSHOT_MODE) Toast.makeText(context, "SCREENSHOT MODE", Toast.LENGTH_LONG).show();
        if (AppConfig.UNCHECK_MODE) Toast.makeText(context, "UNCHECK MODE", Toast.LENGTH_LONG).show();
    }

    /**
     * The package the app runs under must equal the one GameSettings reports for this game,
     * otherwise a toast appears.
     */
    private void checkPackageName(Context context) {
        if (!context.getPackageName().equals(GameSettings.getInstance().getGamePackage())) {
            Toast.makeText(context, "INVALID GAME PACKAGE", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Matches are exact, so "com.nornelio.wordsearch2" does not trigger the
     * "com.nornelio.wordsearch" toast. A package that passed checkPackageName still shows its
     * toast here if it is listed.
     */
    private void checkPackageVariants(Context context) {
        // Every branch is a separate if, but since each match is exact, at most one toast can
        // appear for a given package name.
        String packageName = context.getPackageName();
        // For example, running as "com.nornelio.sudoku2" reaches only the SUDOKU 2 branch below
        // and shows that one toast.
        if (packageName.equals("com.nornelio.crosswords")) {
            Toast.makeText(context, "CROSSWORDS - INVALID PACKAGE SETUP", Toast.LENGTH_LONG).show();
        }
        if (packageName.equals("com.nornelio.wordsearch")) {
            Toast.makeText(context, "WORD SEARCH 1 - INVALID PACKAGE SETUP", Toast.LENGTH_LONG).show();
        }
        if (packageName.equals("com.nornelio.wordsearch2")) {
            Toast.makeText(context, "WORD SEARCH 2 - INVALID PACKAGE SETUP", Toast.LENGTH_LONG).show();
        }
        if (packageName.equals("com.nornelio.wordsearch3")) {
            Toast.makeText(context, "WORD SEARCH 3 - INVALID PACKAGE SETUP", Toast.LENGTH_LONG).show();
        }
        if (packageName.equals("com.nornelio.hangman")) {
            Toast.makeText(context, "HANGMAN - INVALID PACKAGE SETUP", Toast.LENGTH_LONG).show();
        }
        if (packageName.equals("com.nornelio.tictactoe")) {
            Toast.makeText(context, "TIC TAC TOE - INVALID PACKAGE SETUP", Toast.LENGTH_LONG).show();
        }
        if (packageName.equals("com.nornelio.dictionary")) {
            Toast.makeText(context, "DICTIONARY_GAME GAME - INVALID PACKAGE SETUP", Toast.LENGTH_LONG).show();
        }
        if (packageName.equals("com.nornelio.wheelofluck")) {
            Toast.makeText(context, "WHEEL OF LUCK - INVALID PACKAGE SETUP", Toast.LENGTH_LONG).show();
        }
        packageName.equals("com.nornelio.memory");
        // The four jigsaw packages differ only in their last segment, and each has its own branch
        // and message.
        if (packageName.equals("com.nornelio.jigsaw.animals")) {
            Toast.makeText(context, "JIGSAW PUZZLE ANIMALS - INVALID PACKAGE SETUP", Toast.LENGTH_LONG).show();
        }
        if (packageName.equals("com.nornelio.jigsaw.cities")) {
            Toast.makeText(context, "JIGSAW PUZZLE CITIES - INVALID PACKAGE SETUP", Toast.LENGTH_LONG).show();
        }
        if (packageName.equals("com.nornelio.jigsaw.flowers")) {
            Toast.makeText(context, "JIGSAW PUZZLE FLOWERS - INVALID PACKAGE SETUP", Toast.LENGTH_LONG).show();
        }
        if (packageName.equals("com.nornelio.jigsaw.landscapes")) {
            Toast.makeText(context, "JIGSAW PUZZLE LANDSCAPES - INVALID PACKAGE SETUP", Toast.LENGTH_LONG).show();
        }
        if (packageName.equals("com.nornelio.fifteen")) {
            Toast.makeText(context, "FIFTEEN_PUZZLE PUZZLE - INVALID PACKAGE SETUP", Toast.LENGTH_LONG).show();
        }
        if (packageName.equals("com.nornelio.math")) {
            Toast.makeText(context, "MATH_GAME GAME - INVALID PACKAGE SETUP", Toast.LENGTH_LONG).show();
        }
        if (packageName.equals("com.nornelio.icons")) {
            Toast.makeText(context, "ICON_QUIZ DICTIONARY_GAME - INVALID PACKAGE SETUP", Toast.LENGTH_LONG).show();
        }
        if (packageName.equals("com.nornelio.sudoku")) {
            Toast.makeText(context, "SUDOKU 1 - INVALID PACKAGE SETUP", Toast.LENGTH_LONG).show();
        }
        if (packageName.equals("com.nornelio.words")) {
            Toast.makeText(context, "WORDS - INVALID PACKAGE SETUP", Toast.LENGTH_LONG).show();
        }
        if (packageName.equals("com.nornelio.anagram")) {
            Toast.makeText(context, "ANAGRAM - INVALID PACKAGE SETUP", Toast.LENGTH_LONG).show();
        }
        if (packageName.equals("com.nornelio.seabattle")) {
            Toast.makeText(context, "SEA BATTLE - INVALID PACKAGE SETUP", Toast.LENGTH_LONG).show();
        }
        if (packageName.equals("com.nornelio.queens")) {
            Toast.makeText(context, "QUEENS - INVALID PACKAGE SETUP", Toast.LENGTH_LONG).show();
        }
        if (packageName.equals("com.nornelio.flags")) {
            Toast.makeText(context, " - INVALID PACKAGE SETUP", Toast.LENGTH_LONG).show();
        }
        if (packageName.equals("com.nornelio.pipeflow")) {
            Toast.makeText(context, "COLOR FLOW 1 - INVALID PACKAGE SETUP", Toast.LENGTH_LONG).show();
        }
        if (packageName.equals("com.nornelio.pipeflow2")) {
            Toast.makeText(context, "COLOR FLOW 2 - INVALID PACKAGE SETUP", Toast.LENGTH_LONG).show();
        }
        if (packageName.equals("com.nornelio.rps")) {
            Toast.makeText(context, "RPS - INVALID PACKAGE SETUP", Toast.LENGTH_LONG).show();
        }
        if (packageName.equals("com.nornelio.pegsolitaire")) {
            Toast.makeText(context, "PEG SOLITAIRE - INVALID PACKAGE SETUP", Toast.LENGTH_LONG).show();
        }
        if (packageName.equals("com.nornelio.sudoku2")) {
            Toast.makeText(context, "SUDOKU 2 - INVALID PACKAGE SETUP", Toast.LENGTH_LONG).show();
        }
        if (packageName.equals("com.nornelio.dice")) {
            Toast.makeText(context, "FIVE DICE - INVALID PACKAGE SETUP", Toast.LENGTH_LONG).show();
        }
        // Only the literal package "com.nornelio.2048" matches here; a suffix such as
        // "com.nornelio.2048b" shows nothing.
        if (packageName.equals("com.nornelio.2048")) {
            Toast.makeText(context, "2048 - INVALID PACKAGE SETUP", Toast.LENGTH_LONG).show();
        }
        if (packageName.equals("com.nornelio.kakuro")) {
            Toast.makeText(context, "KAKURO_1 - INVALID PACKAGE SETUP", Toast.LENGTH_LONG).show();
        }
        if (packageName.equals("com.nornelio.killersudoku")) {
            Toast.makeText(context, "KILLER SUDOKU - INVALID PACKAGE SETUP", Toast.LENGTH_LONG).show();
        }
        if (packageName.equals("com.nornelio.unblock")) {
            Toast.makeText(context, "TRAFFIC - INVALID PACKAGE SETUP", Toast.LENGTH_LONG).show();
        }
        if (packageName.equals("com.nornelio.truco")) {
            Toast.makeText(context, "TRUCO - INVALID PACKAGE SETUP", Toast.LENGTH_LONG).show();
        }
        if (packageName.equals("com.nornelio.wordsearchsnake")) {
            Toast.makeText(context, "WORD SEARCH SNAKE - INVALID PACKAGE SETUP", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 86400000 is 24 × 60 × 60 × 1000, the milliseconds in one day;
     * NotificationHelper.oneDayMillis holding any other value shows a toast.
     */
    private void checkValues(Context context) {
        int errors = 0;
        if (NotificationHelper.oneDayMillis != 86400000) errors++;
        if (errors > 0) Toast.makeText(context, "INVALID VALUES SETUP", Toast.LENGTH_LONG).show();
    }

    /**
     * Android queues toasts and shows them one at a time, so warnings appear in the order of these
     * calls: modes, package checks, values, then debug flags.
     */
    public void runChecks(Context context) {
        showDebugToasts(context);
        checkPackageName(context);
        checkPackageVariants(context);
        placeholder(context);
        checkValues(context);
        checkDebugFlags(context);
    }

    private void placeholder(Context context) {
    }
}
