package com.nornelio.wordsbase.view;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nornelio.wordsbase.DimenRes;
import com.nornelio.wordsbase.common.AppConfig;

/**
 * Sets each item's gaps in an AutofitRecyclerView grid. The column count comes from the view,
 * which updates it on each measure, and the column index comes from the item's GridLayoutManager
 * params. In internal mode the horizontal gap is split between neighbouring items, leaving no gap
 * at the outer edges. In external mode each item gets the full gap on both sides. The first row
 * also gets different vertical gaps from the later rows.
 */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    private AutofitRecyclerView recyclerView;
    private int horizontalSpacing;
    private int verticalSpacing;
    private boolean external = false;

    public SpacingItemDecoration(Context context, AutofitRecyclerView recyclerView, boolean external) {
        this.recyclerView = recyclerView;
        this.external = external;
        // Horizontal spacing uses getDimensionPixelSize, which rounds to at least one pixel for a
        // non-zero size. Vertical spacing uses getDimensionPixelOffset, which truncates.
        horizontalSpacing = context.getResources().getDimensionPixelSize(this.external ? DimenRes.grid_horizontal_spacing_external : DimenRes.grid_horizontal_spacing);
        verticalSpacing = context.getResources().getDimensionPixelOffset(this.external ? DimenRes.grid_vertical_spacing_external : DimenRes.grid_vertical_spacing);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        GridLayoutManager.LayoutParams params = (GridLayoutManager.LayoutParams) view.getLayoutParams();
        int totalSpanCount = recyclerView.getSpanCount();
        int spanIndex = params.getSpanIndex();
        int position = parent.getChildAdapterPosition(view);

        // the extra item at position 0 gets no spacing
        if (AppConfig.hasHeaderItem && position == 0) {
            outRect.set(0, 0, 0, 0);
            return;
        }

        if (totalSpanCount > 1) {
            if(!external) {

                // Halves on each inner side add up to one full gap between columns. For example,
                // with a 16 px gap across 3 columns, the offsets (left/right) are 0/8, 8/8 and
                // 8/0.
                if (spanIndex == 0) { // first column
                    outRect.left = 0;
                    outRect.right = horizontalSpacing / 2;
                } else if (spanIndex == totalSpanCount - 1) { // last column
                    outRect.left = horizontalSpacing / 2;
                    outRect.right = 0;
                } else {
                    outRect.left = horizontalSpacing / 2;
                    outRect.right = horizontalSpacing / 2;
                }
            } else {

                outRect.left = horizontalSpacing;
                outRect.right = horizontalSpacing;
            }
        } else {
            outRect.left = 0;
            outRect.right = 0;
        }


        // Identifies the first row, counting the header as an extra position. For example, with a
        // header and 3 columns, positions 1 to 3 are in this row.
        if(position < totalSpanCount + (AppConfig.hasHeaderItem ? 1 : 0)) {
            // In internal mode the first row has no vertical gap and each later row gets twice the
            // spacing above it. In external mode every row gets twice the spacing below it, and
            // the first row also gets twice the spacing above it.
            outRect.top = external ? verticalSpacing * 2 : 0;
            outRect.bottom = external ? verticalSpacing * 2 : 0;
        } else {
            outRect.top = external ? 0 : verticalSpacing * 2;
            outRect.bottom = external ? verticalSpacing * 2 : 0;
        }
    }

}
