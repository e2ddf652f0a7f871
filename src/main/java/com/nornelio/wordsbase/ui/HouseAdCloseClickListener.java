/*
 * Opens the house ad dialog for the id stored in the AdManager's house ad button tag. It logs a
 * view event, hides the button and removes the id from the available list, and swallows any
 * exception thrown along the way.
 */
package com.nornelio.wordsbase.ui;

import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.nornelio.wordsbase.app.GameIds;
import com.nornelio.wordsbase.dialogs.HouseAdDialog;

class HouseAdCloseClickListener implements View.OnClickListener {
    final AdManager owner;
    final FragmentManager fragmentManager;

    HouseAdCloseClickListener(AdManager manager, FragmentManager fragmentManager) {
        this.owner = manager;
        this.fragmentManager = fragmentManager;
    }

    @Override
    public void onClick(View v) {
        try {
            if (owner.houseAdButton != null) {
                // The tag must hold the id as an Integer; a missing or other tag throws, which the
                // catch below swallows.
                int id = (int) owner.houseAdButton.getTag();
                Analytics.getInstance().trackEventWithLabel("house_ad", "view", GameIds.nameFromId(id));
                // The button is hidden and the id dropped only if it is still listed; the dialog
                // opens either way.
                if (owner.availableHouseAdIds.contains(id)) {
                    owner.houseAdButton.setVisibility(View.GONE);
                    owner.availableHouseAdIds.remove(Integer.valueOf(id));
                }
                FragmentTransaction ft = fragmentManager.beginTransaction();
                // Any dialog already shown under the "dialog" tag is removed in the same
                // transaction, so only one stays on screen.
                Fragment prev = fragmentManager.findFragmentByTag("dialog");
                if (prev != null) ft.remove(prev);
                DialogFragment newFragment = HouseAdDialog.newInstance(id);
                newFragment.show(ft, "dialog");
            }
        } catch (Exception ignored) {
        }
    }
}
