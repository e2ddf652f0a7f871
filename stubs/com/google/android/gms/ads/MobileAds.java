/*
 * Stand-in for AdMob's com.google.android.gms.ads.MobileAds (SDK before 20): start-up and the
 * rewarded video ad, whose loads end in no fill like every other ad here.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

public final class MobileAds {
    private MobileAds() {
    }

    /**
     * Does nothing here, whereas the SDK starts its ad services.
     */
    public static void initialize(Context context, String applicationCode) {
    }

    /**
     * Returns a new object on each call, unlike the SDK, which gives out one shared instance.
     */
    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        return new RewardedVideoAd() {
            private RewardedVideoAdListener listener;

            @Override
            public void loadAd(String adUnitId, AdRequest request) {
                final RewardedVideoAdListener target = listener;
                if (target != null) {
                    new Handler(Looper.getMainLooper()).post(() -> target.onRewardedVideoAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL));
                }
            }

            @Override
            public boolean isLoaded() {
                return false;
            }

            @Override
            public void show() {
            }

            @Override
            public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
                this.listener = listener;
            }

            @Override
            public void pause(Context context) {
            }

            @Override
            public void resume(Context context) {
            }

            @Override
            public void destroy(Context context) {
                listener = null;
            }
        };
    }
}
