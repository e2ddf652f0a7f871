/*
 * When clicked, selects weapon 5 for the player in RpsGame, then dims slot five's view to 60%
 * opacity to mark the choice.
 */
package com.nornelio.wordsbase;

import android.view.View;

class SlotFiveClickListener implements View.OnClickListener {
    final RpsGame rpsGame;

    SlotFiveClickListener(RpsGame game) {
        rpsGame = game;
    }

    @Override
    public void onClick(View view) {
        rpsGame.selectPlayerWeapon(5);
        rpsGame.weaponSlot05.setAlpha(0.6f);
    }
}
