/*
 * When clicked, selects weapon 8 for the player in RpsGame, then dims slot eight's view to 60%
 * opacity to mark the choice.
 */
package com.nornelio.wordsbase;

import android.view.View;

class SlotEightClickListener implements View.OnClickListener {
    final RpsGame rpsGame;

    SlotEightClickListener(RpsGame game) {
        rpsGame = game;
    }

    @Override
    public void onClick(View view) {
        rpsGame.selectPlayerWeapon(8);
        rpsGame.weaponSlot08.setAlpha(0.6f);
    }
}
