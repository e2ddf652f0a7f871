package com.nornelio.wordsbase;

import android.view.View;

// Listener that selects slot 4 and dims its button
class SlotFourClickListener implements View.OnClickListener {
    // Outer class reference
    final RpsGame owner;

    // Constructor sets owner reference
    SlotFourClickListener(RpsGame owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View arg0) {
        // The 0.6 alpha marks slot 4 as the chosen one; nothing here restores the other slots.
        owner.selectPlayerWeapon(4);
        owner.weaponSlot04.setAlpha(0.6f);
    }
}
