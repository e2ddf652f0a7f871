/*
 * A DynamicLayout that reports at most maxLines lines and puts a one-character ellipsis on the
 * last reported line when more text follows. The wrapping width is 90% of the given width, and the
 * full width is used for ellipsizing. Call setMaxLines before the layout is queried: while
 * maxLines is at its default of 0, getLineCount reports 0 for any multi-line text.
 */
package com.nornelio.wordsbase.view;

import android.text.DynamicLayout;
import android.text.Layout;
import android.text.TextPaint;
import android.text.TextUtils;

public class MaxLinesLayout extends DynamicLayout {

    private String text = "";
    private int maxLines = 0;

    public MaxLinesLayout(CharSequence text, TextPaint paint, int width, Layout.Alignment align, TextUtils.TruncateAt ellipsize, int emptyWidth) {
        super(text, text, paint, (int) (width * 0.9f), align, 1, 0, false, ellipsize, width);
        this.text = text + "";

    }

    public void setMaxLines(int maxLines) {
        this.maxLines = maxLines;

    }

    // only the last visible line is ellipsized when more lines follow
    @Override
    public int getEllipsisCount(int line) {
        return ((line + 1) == maxLines && (line + 1) < super.getLineCount() - 1) ?
                1 : 0;
    }

    @Override
    public int getEllipsisStart(int line) {
        return ((line + 1) == maxLines && (line + 1) < super.getLineCount() - 1) ?
                getLineEnd(line) - getLineStart(line) - 1 : 0;
    }

    @Override
    public int getLineCount() {
        // Returns the lesser of maxLines and one less than the underlying line count. For example,
        // 5 underlying lines with maxLines 3 gives 3, and isTruncated is then true because 4 > 3.
        return (super.getLineCount() - 1) > maxLines ? maxLines : super
                .getLineCount() - 1;
    }

    public boolean isTruncated() {
        return (super.getLineCount() - 1) > maxLines;
    }
}
