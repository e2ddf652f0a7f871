/*
 * Holds the two child views of a RecyclerView row that hosts a native ad, looking them up once
 * when the holder is created so that binding code can reach them without repeated searches.
 */
package com.nornelio.wordsbase.grid;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.nornelio.wordsbase.IdRes;

public class NativeAdViewHolder extends RecyclerView.ViewHolder {

    private LinearLayout layout = null;
    private FrameLayout adContainer = null;

    public NativeAdViewHolder(View view,LinearLayout layout, FrameLayout adContainer) {
        super(view);
        this.layout = layout;
        this.adContainer = adContainer;
    }

    /**
     * Looks both children up inside view by id; findViewById returns null when an id is not in the
     * inflated layout, so either getter may then return null.
     */
    public static NativeAdViewHolder create(View view) {
        return new NativeAdViewHolder(
                view,
                view.findViewById(IdRes.layout),
                view.findViewById(IdRes.ad_native_container));
    }

    public FrameLayout getAdContainer() { return adContainer; }

    public LinearLayout getLayout() { return layout; }


}
