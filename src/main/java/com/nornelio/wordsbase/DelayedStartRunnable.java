/*
 * When run, starts a game on the activity using its current difficulty and hosting flag.
 */
package com.nornelio.wordsbase;

import com.nornelio.wordsbase.grid.Difficulty;

class DelayedStartRunnable implements Runnable {
    final ActivityMain activity;

DelayedStartRunnable(ActivityMain owner) {
    activity = owner;
}

    @Override
    public void run() {
        // The game type is derived from the default language and difficulty. The seed is the
        // fourth message part parsed as a long, which throws if that part is not a decimal number.
        activity.startGame(activity.difficulty, Difficulty.getGameType(activity.defaultLanguage, activity.difficulty), Long.parseLong(activity.messageParts[3]), activity.hosting);
    }
}
