/*
 * Applies the result of one purchase flow to the stored unlock state. A failed result, or a
 * purchase that verifyAnyPurchase rejects, is logged to analytics, ends the billing client's async
 * operation and clears the restoring flag without notifying any receiver. Otherwise the SKU is
 * compared with the configured unlock SKUs in order, and the first match has its positive
 * preference string written. A SKU that matches none is consumed only if its purchase code is 64
 * and it is in CreditStore's pack list. CreditStore flags are then reloaded, and when something
 * was applied, analytics, the toast, the listener and the callback are informed.
 */
package com.nornelio.wordsbase.ui;

import com.nornelio.wordsbase.StringIds;
import com.nornelio.wordsbase.app.GameSettings;
import com.nornelio.wordsbase.common.DebugLog;
import com.nornelio.wordsbase.store.StorePreferences;
import com.nornelio.wordsbase.view.ToastHelper;

class PurchaseListener implements com.nornelio.wordsbase.billing.util.BillingHelper.OnPurchaseFinishedListener {

    /**
     * Shared Billing state providing the client, the receivers and the restoring flag.
     */
    final Billing helper;

    PurchaseListener(Billing helper) {
        this.helper = helper;
    }

    @Override
    public void onPurchaseFinished(com.nornelio.wordsbase.billing.util.BillingResult result, com.nornelio.wordsbase.billing.util.Purchase purchase) {
        // On failure no receiver is called, so a caller waiting on the listener or callback gets
        // nothing for this purchase.
        if (result.isFailure()) {
            DebugLog.logBilling("purchase: failed - " + result.getMessage());
            Analytics.getInstance().trackEventWithLabel("store", "purchase", "failure");

            if (helper.billingClient != null) {
                helper.billingClient.finishAsyncOperation();
            }

            boolean restoring = helper.restoring;
            helper.restoring = false;
            return;
        }

        // Verification runs before any preference write, so a rejected purchase leaves stored
        // ownership unchanged.
        if (!helper.verifyAnyPurchase(purchase, purchase.getSku())) {
            DebugLog.logBilling("purchase: invalid payload");
            Analytics.getInstance().trackEventWithLabel("store", "purchase", "invalid payload");

            if (helper.billingClient != null) {
                helper.billingClient.finishAsyncOperation();
            }

            if (helper.restoring) {
                ToastHelper.show(GameSettings.getInstance().getContext(), "invalid purchase", 1, null);
            }
            helper.restoring = false;
            return;
        }

        boolean purchased = false;
        // At most one SKU matches; unlike the inventory path, no other product is set to its
        // not-owned value here.
        if (purchase.getSku().equals(GameSettings.getInstance().getAllSku())) {
            DebugLog.logBilling("purchase: all");
            StorePreferences.getInstance().setAll("all");
            purchased = true;
        } else if (purchase.getSku().equals(GameSettings.getInstance().getEasySku())) {
            DebugLog.logBilling("purchase: easy");
            StorePreferences.getInstance().setEasy("easy");
            purchased = true;
        } else if (purchase.getSku().equals(GameSettings.getInstance().getMediumSku())) {
            DebugLog.logBilling("purchase: medium");
            StorePreferences.getInstance().setMedium("medium");
            purchased = true;
        } else if (purchase.getSku().equals(GameSettings.getInstance().getHardSku())) {
            DebugLog.logBilling("purchase: hard");
            StorePreferences.getInstance().setHard("hard");
            purchased = true;
        } else if (purchase.getSku().equals(GameSettings.getInstance().getEnglishSku())) {
            DebugLog.logBilling("purchase: english");
            StorePreferences.getInstance().setEnglish("english");
            purchased = true;
        } else if (purchase.getSku().equals(GameSettings.getInstance().getAdsSku())) {
            DebugLog.logBilling("purchase: ads");
            StorePreferences.getInstance().setAds("ads");
            purchased = true;
        } else {
            // code 64 marks a consumable credit pack
            if (helper.getPurchaseCode(purchase.getSku()) == 64) {
                // A code-64 SKU missing from the pack list falls through with purchased still
                // false, so no receiver is called.
                if (CreditStore.getInstance().getPackList().contains(purchase.getSku())) {
                    DebugLog.logBilling("purchase: consume " + purchase.getSku());
                    helper.consume(purchase);
                    purchased = true;
                }
            }
        }

        // Reloaded whether or not anything was applied.
        CreditStore.getInstance().loadFlags();

        if (purchased) {
            // The label joins the SKU, order id and purchase time with " # ", giving a value such
            // as "skuA # id1 # time".
            Analytics.getInstance().trackEventWithLabel("store", "purchase", purchase.getSku() + " # " + purchase.getOrderId() + " # " + purchase.getPurchaseTime());

            if (helper.restoring) {
                ToastHelper.showResource(GameSettings.getInstance().getContext(), StringIds.buy_purchase_success, 1, null);
            }
            if (helper.listener != null) {
                // Purchases always report credit as false, even after consuming a pack, unlike the
                // inventory path.
                helper.listener.onResult(true, false);
            }
            if (helper.callback != null) {
                helper.callback.onResult(true, false);
            }
        }

        if (helper.billingClient != null) {
            helper.billingClient.finishAsyncOperation();
        }
        DebugLog.logBilling("purchased: finished");
        // Cleared here and on both early returns, so restoring never outlasts one purchase result.
        helper.restoring = false;
    }
}
