/*
 * Handles a click on a promoted app row. It maps the row's adapter position to an entry, then
 * launches the app if installed or, when the store is enabled, opens its market page. It reads the
 * fragment's list, entries and showAll through the owning adapter.
 */
package com.nornelio.wordsbase;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import com.nornelio.wordsbase.common.AppConfig;
import com.nornelio.wordsbase.ui.AdManager;
import com.nornelio.wordsbase.ui.Analytics;

// Opens or downloads the promoted app of the clicked row
class PromoItemClickListener implements PromoFragment.PromoItemHolder.PromoClickListener {
    // Outer class reference
    final PromoFragment.PromoAdapter owner;

    private PromoFragment.PromoEntry selectedEntry = null;

    PromoItemClickListener(PromoFragment.PromoAdapter owner) {
        this.owner = owner;
        selectedEntry = null;
    }

    @Override
    public void onClick(View v) {
        int index = owner.fragment.list.getChildAdapterPosition(v);
        // On the promo screen two leading rows precede the entries, so position 3 maps to entry 1.
        // Leading-row positions become negative and fail the bounds check.
        if (owner.fragment.showAll == false)
            index -= 2;
        if (index >= 0 && index < owner.fragment.entries.size()) {
            selectedEntry = owner.fragment.entries.get(index);
            // Any exception from building or starting the intent is swallowed, leaving the screen
            // unchanged.
            try {
                if (owner.fragment.getActivity() != null) {
                    // An uninstalled app opens its market page only when the store is enabled;
                    // otherwise the click does nothing.
                    if (selectedEntry.isInstalled()) {
                        // Launch the installed app
                        Analytics.getInstance().trackEventWithLabel(
                                "menu", "promo", "launch");
                        PackageManager manager = owner.fragment.getContext().getPackageManager();
                        Intent puzzleIntent = manager.getLaunchIntentForPackage(selectedEntry.getPackageName());
                        owner.fragment.startActivity(puzzleIntent);
                    } else
                    if (AppConfig.storeEnabled) {
                        // Open the market page of the app
                        Analytics.getInstance().trackEventWithLabel(
                                "menu", "promo", "download");
                        owner.fragment.startActivity(AdManager.getInstance().getMarketIntent(selectedEntry.getId(), "promo", "in_app"));
                    }
                }
            } catch (Exception ex) {
            }
        }
    }
}
