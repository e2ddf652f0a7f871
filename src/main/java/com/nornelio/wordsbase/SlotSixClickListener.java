/*
 * When clicked, selects weapon 6 for the player in RpsGame, then dims slot six's view to 60%
 * opacity to mark it.
 */
package com.nornelio.wordsbase;

import android.view.View;

class SlotSixClickListener implements View.OnClickListener {
    final RpsGame rpsGame;

    SlotSixClickListener(RpsGame game) {
        rpsGame = game;
    }

    @Override
    public void onClick(View view) {
        rpsGame.selectPlayerWeapon(6);
        rpsGame.weaponSlot06.setAlpha(0.6f);
    }
}
