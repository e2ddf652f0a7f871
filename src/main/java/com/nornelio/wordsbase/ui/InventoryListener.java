/*
 * Turns a finished inventory query into stored ownership state and one outcome report. On failure
 * it only ends the billing client's async operation, shows the error while restoring is set, and
 * clears that flag. On success it stores the inventory as CreditStore's product catalog and writes
 * an owned or not-owned string for each unlock product into StorePreferences. It then consumes
 * qualifying credit packs, reloads CreditStore flags and reports whether anything was found. The
 * shared Billing object supplies the client, both receivers and the restoring flag, which this
 * listener clears at the end of each query.
 */
package com.nornelio.wordsbase.ui;

import com.nornelio.wordsbase.StringIds;
import com.nornelio.wordsbase.app.GameSettings;
import com.nornelio.wordsbase.common.DebugLog;
import com.nornelio.wordsbase.store.StorePreferences;
import com.nornelio.wordsbase.view.ToastHelper;

/**
 * Handles an inventory query result. It mirrors each owned product into StorePreferences,
 * consumes owned credit packs, then notifies the listener and the callback once.
 */
class InventoryListener implements com.nornelio.wordsbase.billing.util.BillingHelper.QueryInventoryFinishedListener {

    /**
     * Shared Billing state; its client, listener, callback and restoring flag are all read here,
     * and restoring is reset on both exit paths.
     */
    final Billing helper;

    InventoryListener(Billing helper) {
        this.helper = helper;
    }

    @Override
    public void onInventoryQueryFinished(com.nornelio.wordsbase.billing.util.BillingResult result, com.nornelio.wordsbase.billing.util.Inventory inventory) {
        // A failed query leaves StorePreferences untouched, so previously stored ownership stays
        // as it was, and neither the listener nor the callback is called.
        if (result.isFailure()) {
            DebugLog.logBilling("inventory: failed - " + result.getMessage());

            if (helper.billingClient != null) {
                helper.billingClient.finishAsyncOperation();
            }

            // The error toast appears only while restoring is set; otherwise the failure shows
            // only in the log.
            if (helper.restoring) {
                ToastHelper.show(GameSettings.getInstance().getContext(), result.getMessage(), 1, null);
            }
            helper.restoring = false;
            return;
        }

        CreditStore.getInstance().setProductCatalog(inventory);

        // Becomes true if any product check or credit-pack consume succeeds, and selects both the
        // toast and the first value sent to the receivers.
        boolean restored = false;
        // Each check writes either the positive or the negated string, so a product absent from
        // this inventory is marked not owned even if an earlier result stored it as owned; the
        // last argument is the code verifyPurchase checks for that SKU.
        if (helper.verifyPurchase(inventory, GameSettings.getInstance().getAllSku(), 15)) {
            DebugLog.logBilling("inventory: all");
            StorePreferences.getInstance().setAll("all");
            restored = true;
        } else {
            StorePreferences.getInstance().setAll("notall");
        }

        if (helper.verifyPurchase(inventory, GameSettings.getInstance().getEasySku(), 1)) {
            DebugLog.logBilling("inventory: easy");
            StorePreferences.getInstance().setEasy("easy");
            restored = true;
        } else {
            StorePreferences.getInstance().setEasy("noteasy");
        }

        if (helper.verifyPurchase(inventory, GameSettings.getInstance().getMediumSku(), 2)) {
            DebugLog.logBilling("inventory: medium");
            StorePreferences.getInstance().setMedium("medium");
            restored = true;
        } else {
            StorePreferences.getInstance().setMedium("notmedium");
        }

        if (helper.verifyPurchase(inventory, GameSettings.getInstance().getHardSku(), 4)) {
            DebugLog.logBilling("inventory: hard");
            StorePreferences.getInstance().setHard("hard");
            restored = true;
        } else {
            StorePreferences.getInstance().setHard("nothard");
        }

        if (helper.verifyPurchase(inventory, GameSettings.getInstance().getEnglishSku(), 8)) {
            DebugLog.logBilling("inventory: english");
            StorePreferences.getInstance().setEnglish("english");
            restored = true;
        } else {
            StorePreferences.getInstance().setEnglish("notenglish");
        }

        if (helper.verifyPurchase(inventory, GameSettings.getInstance().getAdsSku(), 32)) {
            DebugLog.logBilling("inventory: ads");
            StorePreferences.getInstance().setAds("ads");
            restored = true;
        } else {
            StorePreferences.getInstance().setAds("notads");
        }

        if (helper.verifyPurchase(inventory, GameSettings.getInstance().getAdsSku(), 32)) {
            DebugLog.logBilling("inventory: ads");
            StorePreferences.getInstance().setAds("ads");
            restored = true;
        } else {
            StorePreferences.getInstance().setAds("notads");
        }

        boolean credit = false;
        // A pack SKU is consumed only when its purchase code is 64 and it verifies against this
        // inventory; for example, a listed SKU with any other code is skipped untouched.
        for (String sku : CreditStore.getInstance().getPackList()) {
            // code 64 marks a consumable credit pack
            if (helper.getPurchaseCode(sku) == 64) {
                if (helper.verifyPurchase(inventory, sku, 64)) {
                    DebugLog.logBilling("inventory: consume (" + sku + ")");
                    helper.consume(inventory.getPurchase(sku));
                    restored = true;
                    credit = true;
                }
            }
        }

        // Runs after every preference write and consume above, so anything it reads sees this
        // query's values.
        CreditStore.getInstance().loadFlags();

        // credit and restored are set together in the consume branch, so this branch always
        // reports credit as false.
        if (!restored) {
            if (helper.restoring) {
                ToastHelper.showResource(GameSettings.getInstance().getContext(), StringIds.buy_restore_none, 1, null);
            }
            if (helper.listener != null) {
                helper.listener.onResult(false, credit);
            }
            if (helper.callback != null) {
                helper.callback.onResult(false, credit);
            }
        } else {
            if (helper.restoring) {
                ToastHelper.showResource(GameSettings.getInstance().getContext(), StringIds.buy_restore_success, 1, null);
            }
            if (helper.listener != null) {
                helper.listener.onResult(true, credit);
            }
            if (helper.callback != null) {
                helper.callback.onResult(true, credit);
            }
        }

        // The async operation is ended only after the receivers have been notified.
        if (helper.billingClient != null) {
            helper.billingClient.finishAsyncOperation();
        }
        DebugLog.logBilling("inventory: query finished");
        helper.restoring = false;
    }
}
