package com.nornelio.wordsbase;

class CloseDrawerRunnable implements Runnable {
    final ActivityMain main;

    CloseDrawerRunnable(ActivityMain main) {
        this.main = main;
    }

    /**
     * Closes the drawer when it exists. Any exception is swallowed.
     */
    @Override
    public void run() {
        try {
            if(main.drawerLayout != null) {
                main.drawerLayout.closeDrawer(android.view.Gravity.LEFT);
            }
        }
        catch(Exception ex) {
        }
    }
}
