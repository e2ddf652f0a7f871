/*
 * Handles the end of billing setup. On success it registers the Billing receiver for purchase
 * update broadcasts on the given context and then queries the inventory; on failure or a null
 * result it only logs.
 */
package com.nornelio.wordsbase.ui;

import android.content.Context;
import android.content.IntentFilter;

import com.nornelio.wordsbase.billing.util.BillingHelper;
import com.nornelio.wordsbase.billing.util.BillingResult;
import com.nornelio.wordsbase.common.DebugLog;

class BillingSetupListener implements BillingHelper.SetupFinishedListener {
    final Billing billing;
    final Context context;

    BillingSetupListener(Billing owner, Context context) {
        this.billing = owner;
        this.context = context;
    }

    @Override
    public void onSetupFinished(BillingResult result) {
        if (result != null && result.isSuccess()) {
            DebugLog.logBilling("setup: init success");
            IntentFilter filter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
            // The receiver is registered only after a successful setup, so a failed setup leaves
            // none registered.
            context.registerReceiver(billing.receiver, filter);
            billing.queryInventory(context, false);
        } else {
            DebugLog.logBilling("setup: init failed");
        }
    }
}
