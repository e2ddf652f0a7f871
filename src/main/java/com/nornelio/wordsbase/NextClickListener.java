package com.nornelio.wordsbase;

import android.view.View;

// Listener that starts the game again
class NextClickListener implements View.OnClickListener {
    // Outer class reference
    final RpsGame owner;

    // Constructor sets owner reference
    NextClickListener(RpsGame owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View arg0) {
        // Every click restarts the game; nothing asks for confirmation first.
        owner.startGame();
    }
}
