/*
 * When clicked, selects weapon 7 for the player in RpsGame, then dims slot seven's view to 60%
 * opacity to mark the choice.
 */
package com.nornelio.wordsbase;

import android.view.View;

class SlotSevenClickListener implements View.OnClickListener {
    final RpsGame rpsGame;

    SlotSevenClickListener(RpsGame game) {
        rpsGame = game;
    }

    @Override
    public void onClick(View view) {
        rpsGame.selectPlayerWeapon(7);
        rpsGame.weaponSlot07.setAlpha(0.6f);
    }
}
