/*
 * Hands every caller the same static WordGroup list, returning it untouched each time it is
 * requested.
 */
package com.nornelio.wordsbase.content.empty.data;

import android.content.Context;

import com.nornelio.wordsbase.grid.WordGroup;

import java.util.ArrayList;

public class EmptyItemCache {
  private static ArrayList<WordGroup> items = new ArrayList<>();

  public static ArrayList<WordGroup> getItems(Context context) {
    return items;
  }
}
