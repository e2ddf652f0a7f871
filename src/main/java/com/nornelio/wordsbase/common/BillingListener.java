package com.nornelio.wordsbase.common;

import com.nornelio.wordsbase.store.ResultCallback2;

/**
 * Only logs; BaseFragment installs a fresh instance on every resume, replacing the previous
 * listener.
 */
class BillingListener implements ResultCallback2 {
    final BaseFragment owner;

    BillingListener(BaseFragment fragment) {
        owner = fragment;
    }

    //Log the purchase result
    @Override
    public void onResult(boolean result, boolean ads) {
        DebugLog.logBilling("onBillingPurchaseResult: " + result + "," + ads);
    }
}
