/*
 * Returns the one shared static WordGroup list after calling disable on each entry, which repeats
 * on every request; an empty list comes back as is.
 */
package com.nornelio.wordsbase.content.listed.data;

import android.content.Context;

import com.nornelio.wordsbase.grid.WordGroup;

import java.util.ArrayList;

public class ListedItemsC {
  private static ArrayList<WordGroup> items = new ArrayList<>();

  public static ArrayList<WordGroup> getItems(Context context) {
    for (int i = 0; i < items.size(); i++) {
      items.get(i).disable();
    }
    return items;
  }
}
