package com.nornelio.wordsbase;

import android.view.View;

// Listener that selects slot 3 and dims its button
class SlotThreeClickListener implements View.OnClickListener {
    // Outer class reference
    final RpsGame owner;

    // Constructor sets owner reference
    SlotThreeClickListener(RpsGame owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View arg0) {
        // The 0.6 alpha marks slot 3 as the chosen one; nothing here restores the other slots.
        owner.selectPlayerWeapon(3);
        owner.weaponSlot03.setAlpha(0.6f);
    }
}
