/*
 * Hands every caller the same static WordGroup list, possibly adjusting its entries before
 * returning it.
 */
package com.nornelio.wordsbase.content.gated.data;

import android.content.Context;

import com.nornelio.wordsbase.grid.WordGroup;
import com.nornelio.wordsbase.ui.CreditStore;

import java.util.ArrayList;

public class GatedItemsOneThirtySix {
  private static ArrayList<WordGroup> items = new ArrayList<>();

  public static ArrayList<WordGroup> loadItems(Context context) {
    // Only when CreditStore reports 136 unlocked does each entry get disable(), and this repeats
    // on every call.
    if (CreditStore.getInstance().isUnlocked(136)) {
      for (int i = 0; i < items.size(); i++) {
        items.get(i).disable();
      }
    }
    return items;
  }
}
