/*
 * Lays a RecyclerView out as a grid whose column count follows its measured width. The
 * constructors read android:columnWidth through init and install a GridLayoutManager, and
 * onMeasure then recomputes the span count on every measure pass. The count is also kept in a
 * field so SpacingItemDecoration can read it.
 */
package com.nornelio.wordsbase.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class AutofitRecyclerView extends RecyclerView {

    private GridLayoutManager layoutManager;
    /**
     * Column width in pixels. It stays -1 when the attribute is absent or no attributes were
     * passed, and then onMeasure never changes the span count from 1.
     */
    private int columnWidth = -1;
    /**
     * Mirrors the span count last given to the layout manager, so callers can read it without
     * going through the layout manager.
     */
    private int spanCount = 1;

    public AutofitRecyclerView(Context context) {
        super(context);
        init(context, null);
    }

    private void init(Context context, AttributeSet attrs) {
        if (attrs != null) {
            int[] attrsArray = new int[] {
                    android.R.attr.columnWidth
            };
            TypedArray array = context.obtainStyledAttributes(attrs, attrsArray);
            // getDimensionPixelSize converts the dimension to whole pixels and returns -1 if the
            // attribute is not set.
            columnWidth = array.getDimensionPixelSize(0, -1);
            array.recycle();
        }

        layoutManager = new GridLayoutManager(getContext(), 1);
        setLayoutManager(layoutManager);
    }

    public int getSpanCount() {
        return spanCount;
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);
        if (columnWidth > 0) {
            // The width is divided by the column width, with a floor of one column. For example
            // 1080 px / 300 px gives 3 columns, while 200 px / 300 px gives 0, which is raised to
            // 1.
            int spanCount = Math.max(1, getMeasuredWidth() / columnWidth);
            // The local variable shadows the field, so this.spanCount is needed to store the
            // value.
            this.spanCount = spanCount;
            layoutManager.setSpanCount(spanCount);
        }
    }

    @Override
    public GridLayoutManager getLayoutManager() {
        return layoutManager;
    }

    public AutofitRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public AutofitRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }
}
