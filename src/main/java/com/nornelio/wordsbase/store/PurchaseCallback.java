/*
 * Handles the yes answer of a store dialog: it logs a store/purchase analytics event labelled with
 * the lower-cased item name, then starts the billing flow for the product ID from the given
 * StoreActivity.
 */
package com.nornelio.wordsbase.store;

import com.nornelio.wordsbase.common.BaseDialogFragment;
import com.nornelio.wordsbase.ui.Analytics;
import com.nornelio.wordsbase.ui.Billing;

class PurchaseCallback implements BaseDialogFragment.YesCallback {
    final String itemName;
    final String productId;
    final StoreActivity store;

    PurchaseCallback(StoreActivity store, String itemName, String productId) {
        this.store = store;
        this.itemName = itemName;
        this.productId = productId;
    }

    @Override
    public void onYes() {
        Analytics.getInstance().trackEventWithLabel("store", "purchase", itemName.toLowerCase());
        Billing.getInstance().launchPurchase(store, productId, true);
    }
}
