/*
 * Turns a tap on a pack row into a pack index, logs an analytics event, and then either shows a
 * message or opens the pack through the owning fragment. The row's adapter position is first
 * shifted past the optional header, then reduced by the null ad placeholders before it, so the
 * index counts real packs only.
 */
package com.nornelio.wordsbase;

import android.view.View;

import com.nornelio.wordsbase.common.AppConfig;
import com.nornelio.wordsbase.grid.Difficulty;
import com.nornelio.wordsbase.grid.WordGroup;
import com.nornelio.wordsbase.ui.Analytics;

/**
 * Click handler for pack list item.
 */
class PackClickHandler implements PackListFragment.PackItemHolder.PackClickListener {

    final PackListFragment.PackAdapter adapter;
    /**
     * Set on each click from the tapped row; null entries are ad placeholders and end the click
     * early.
     */
    private WordGroup selectedPack = null;

    PackClickHandler(PackListFragment.PackAdapter adapter) {
        this.adapter = adapter;
        selectedPack = null;
    }

    @Override
    public void onClick(View v) {
        int position = adapter.fragment.packList.getChildAdapterPosition(v);
        // With a header, adapter position 3 maps to packs index 2.
        position += (AppConfig.hasHeader) ? -1 : 0;
        if (position < 0 || position >= adapter.fragment.packs.size()) return;
        selectedPack = adapter.fragment.packs.get(position);
        if (selectedPack == null) return;

        // Adjust position for the ad placeholders.
        int adCount = 0;
        // Example: packs [A, null, B, C] and a tap on C at position 3 find one null before it,
        // giving index 2, C's place among the real packs.
        for (int i = 0; i < position; i++) {
            if (adapter.fragment.packs.get(i) == null) adCount++;
        }
        int index = position - adCount;
        if (index < 0 || index >= adapter.fragment.packs.size()) return;

        // When isEnabled() returns true, this branch logs a locked event and shows a message
        // instead of opening the pack.
        if (selectedPack.isEnabled()) {
            // This pack is locked.
            Analytics.getInstance().trackEventWithLabel(
                    "menu", "pack", "locked");
            adapter.fragment.showMessage("pack", Difficulty.
                    getName(adapter.fragment.difficulty),
                    adapter.fragment.gameMode, adapter.fragment.language);
        }
        else  {
            // This pack is available.
            switch (adapter.fragment.gameMode) {
            // Mode 9 logs the pack total, modes 29 and 25 its percent, mode 3 its label 2, and any
            // other mode the difficulty and the computed index.
            case 9:
                Analytics.getInstance().trackEventWithLabel(
                        "menu", "pack", "S=" + selectedPack.getTotal());
                break;
            case 29:
            case 25:
                Analytics.getInstance().trackEventWithLabel(
                        "menu", "pack", "P=" + selectedPack.getPercent());
                break;
            case 3:
                Analytics.getInstance().trackEventWithLabel(
                    "menu", "pack", "P=" + selectedPack.getLabel(2));
                break;
            default:
                Analytics.getInstance().trackEventWithLabel(
                        "menu", "pack", "D=" +
                        adapter.fragment.difficulty + " P=" + index);
                break;
            }
            // Passes the ad-adjusted index rather than the list position, plus the pack total,
            // which openPack forwards as size only in mode 9.
            adapter.fragment.openPack(index, selectedPack.getTotal());
        }
    }

}
