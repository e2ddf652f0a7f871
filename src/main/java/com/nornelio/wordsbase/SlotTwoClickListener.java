package com.nornelio.wordsbase;

import android.view.View;

// Listener that selects slot 2 and dims its button
class SlotTwoClickListener implements View.OnClickListener {
    // Outer class reference
    final RpsGame owner;

    // Constructor sets owner reference
    SlotTwoClickListener(RpsGame owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View arg0) {
        // The 0.6 alpha marks slot 2 as the chosen one; nothing here restores the other slots.
        owner.selectPlayerWeapon(2);
        owner.weaponSlot02.setAlpha(0.6f);
    }
}
