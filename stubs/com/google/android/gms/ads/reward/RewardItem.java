/*
 * Stand-in for AdMob's com.google.android.gms.ads.reward.RewardItem (SDK before 20): the reward a
 * watched video grants.
 */
package com.google.android.gms.ads.reward;

public interface RewardItem {
    int getAmount();
}
