/*
 * Once the billing notifier reports it is ready, asks Billing to query the inventory again,
 * passing false and the context held by GameSettings.
 */
package com.nornelio.wordsbase.ui;

import com.nornelio.wordsbase.billing.util.BillingNotifier;
import com.nornelio.wordsbase.app.GameSettings;

class BillingRestoreListener implements BillingNotifier.OnReadyCallback {
    final Billing billing;

    BillingRestoreListener(Billing billing) {
        this.billing = billing;
    }

    @Override
    public void onReady() {
        billing.queryInventory(GameSettings.getInstance().getContext(), false);
    }
}
