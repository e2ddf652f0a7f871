/*
 * Stand-in for AdMob's com.google.android.gms.ads.AdView: a view that would hold an ad (BaseAdView). Every load
 * ends in no fill (see AdRequest), so it stays empty.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class AdView extends BaseAdView {
    public AdView(Context context) {
        super(context);
    }
}
