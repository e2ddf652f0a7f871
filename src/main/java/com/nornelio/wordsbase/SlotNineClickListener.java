/*
 * Binds a click to weapon 9 of the shared RpsGame; its weaponSlot09 field must be non-null when a
 * click arrives, since the click dereferences it.
 */
package com.nornelio.wordsbase;

import android.view.View;

class SlotNineClickListener implements View.OnClickListener {

    final RpsGame owner;

    SlotNineClickListener(RpsGame owner) { this.owner = owner; }

        @Override
        public void onClick(final View v) {
            // Selects weapon 9, then dims its view to 60% opacity.
            owner.selectPlayerWeapon(9);
            owner.weaponSlot09.setAlpha(0.6f);
        }
    }
