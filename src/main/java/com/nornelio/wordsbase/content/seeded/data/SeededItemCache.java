/*
 * Supplies a shared static WordGroup list that, whenever it is found empty, gets one disabled
 * WordGroup added before being returned.
 */
package com.nornelio.wordsbase.content.seeded.data;

import android.content.Context;

import com.nornelio.wordsbase.grid.WordGroup;

import java.util.ArrayList;

public class SeededItemCache {
  private static ArrayList<WordGroup> items = new ArrayList<>();

  public static ArrayList<WordGroup> getItems(Context context) {
    // Built lazily on first request, then reused
    if (items.size() == 0) {
      // Because the check is on size, a caller that empties the shared list causes the next call
      // to add a fresh item.
      WordGroup item = new WordGroup(6, 0, 4);

      item.disable();

      items.add(item);
    }

    return items;
  }
}
