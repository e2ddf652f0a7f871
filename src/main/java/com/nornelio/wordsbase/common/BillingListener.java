/*
 * Purchase-result callback that BaseFragment installs on each resume; it only logs the result and
 * the ads flag through DebugLog.
 */
package com.nornelio.wordsbase.common;

import com.nornelio.wordsbase.store.PurchaseResultCallback;

class BillingListener implements PurchaseResultCallback {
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
