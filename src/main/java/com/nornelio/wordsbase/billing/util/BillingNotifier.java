package com.nornelio.wordsbase.billing.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the store's "com.android.vending.billing.PURCHASES_UPDATED" broadcast and tells its
 * callback, which then queries the inventory again.
 */
public class BillingNotifier extends BroadcastReceiver {
    public interface OnReadyCallback {
        void onReady();
    }

    private final OnReadyCallback listener;

    public BillingNotifier(OnReadyCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (listener != null) listener.onReady();
    }
}
