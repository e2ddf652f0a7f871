/*
 * Re-queries the billing inventory through the activity's application context each time a
 * purchases-updated broadcast arrives while BaseWordsActivity has this receiver registered.
 */
package com.nornelio.wordsbase.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.nornelio.wordsbase.ui.Billing;

class BillingReceiver extends BroadcastReceiver {
    final BaseWordsActivity activity;

    BillingReceiver(BaseWordsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Billing.getInstance().queryInventory(activity.getApplicationContext(), false);
    }
}
