package com.nornelio.wordsbase;

import android.view.View;

class AidButton7ClickListener implements View.OnClickListener {
    final RpsGame rpsGame;

    AidButton7ClickListener(RpsGame game) {
        rpsGame = game;
    }

    /**
     * Selects weapon 7 and dims its slot to 60% alpha.
     */
    @Override
    public void onClick(View view) {
        rpsGame.selectPlayerWeapon(7);
        rpsGame.weaponSlot07.setAlpha(0.6f);
    }
}
