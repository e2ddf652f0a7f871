/*
 * Sizes grid cells: an item whose adapter view type is 0 spans
 * gridOwner.recyclerView.getSpanCount() columns, and any other type takes one column.
 */
package com.nornelio.wordsbase;

import androidx.recyclerview.widget.GridLayoutManager;

class GridSpanLookup extends GridLayoutManager.SpanSizeLookup {
    final ImageSelectFragment gridOwner;

    GridSpanLookup(ImageSelectFragment fragment) {
        gridOwner = fragment;
    }

    @Override
    public int getSpanSize(int position) {
        return gridOwner.adapter.getItemViewType(position) != 0 ? 1 : gridOwner.recyclerView.getSpanCount();
    }
}
