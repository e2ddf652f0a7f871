package com.nornelio.wordsbase;

import android.view.View;

// Listener that selects slot 1 and dims its button
class SlotOneClickListener implements View.OnClickListener {
    // Outer class reference
    final RpsGame owner;

    // Constructor sets owner reference
    SlotOneClickListener(RpsGame owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View arg0) {
        // The 0.6 alpha marks slot 1 as the chosen one; nothing here restores the other slots.
        owner.selectPlayerWeapon(1);
        owner.weaponSlot01.setAlpha(0.6f);
    }
}
