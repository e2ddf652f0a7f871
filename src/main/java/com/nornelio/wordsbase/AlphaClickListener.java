package com.nornelio.wordsbase;

import android.view.View;

class AlphaClickListener implements View.OnClickListener {

    final RpsGame owner;

    AlphaClickListener(RpsGame owner) { this.owner = owner; }

        @Override
        public void onClick(final View v) {
            // Selects weapon 9, then dims its view to 60% opacity.
            owner.selectPlayerWeapon(9);
            owner.weaponSlot09.setAlpha(0.6f);
        }
    }
