package com.nornelio.wordsbase;

import android.view.View;

// Listener that selects slot 10 and dims its button
class SlotTenClickListener implements View.OnClickListener {
    // Outer class reference
    final RpsGame owner;

    // Constructor sets owner reference
    SlotTenClickListener(RpsGame owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View arg0) {
        // The 0.6 alpha marks slot 10 as the chosen one; nothing here restores the other slots.
        owner.selectPlayerWeapon(10);
        owner.weaponSlot10.setAlpha(0.6f);
    }
}
