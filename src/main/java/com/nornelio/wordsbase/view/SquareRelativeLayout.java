/*
 * A RelativeLayout whose height always follows its width, so its children are laid out in a square
 * sized by the parent's width constraint. The constructors add nothing beyond the superclass, and
 * the four-argument one is marked for Lollipop and later.
 */
package com.nornelio.wordsbase.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class SquareRelativeLayout extends RelativeLayout {

	public SquareRelativeLayout(Context context) {
		super(context);

	}

    // the width spec is used for both dimensions to keep the layout square
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height constraint is ignored. A width spec of exactly 300 px gives a 300 × 300
        // layout even inside a parent that is only 200 px tall.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }

	public SquareRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SquareRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public SquareRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

}
