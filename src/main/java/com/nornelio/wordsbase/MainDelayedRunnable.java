package com.nornelio.wordsbase;

class MainDelayedRunnable implements Runnable {
    final ActivityMain main;

    MainDelayedRunnable(ActivityMain main) {
        this.main = main;
    }

    /**
     * Opens navigation item 3 when navigation exists. Any exception is swallowed.
     */
    @Override
    public void run() {
        try {
            if(main.navigation != null) {
                main.navigation.selectItem(3);
            }
        }
        catch(Exception ex) {
        }
    }
}
