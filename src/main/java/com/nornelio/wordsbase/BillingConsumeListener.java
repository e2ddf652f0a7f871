package com.nornelio.wordsbase;

import com.nornelio.wordsbase.store.PurchaseResultCallback;
import com.nornelio.wordsbase.common.DebugLog;
import com.nornelio.wordsbase.ui.ActionBarTitles;
import com.nornelio.wordsbase.ui.CreditStore;

/**
 * Receives the result of a purchase launched by ShoppingItemClickListener and reads the fragment
 * through its adapter.
 */
class BillingConsumeListener implements PurchaseResultCallback {
    final ShoppingItemClickListener owner;
    BillingConsumeListener(ShoppingItemClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(boolean result, boolean item)
    {
        DebugLog.logBilling("onBillingConsumeResult: " + result + "," + item);
        // Titles are refreshed on every result, whether or not it succeeded.
        ActionBarTitles.getInstance().setShoppingTitles(
                owner.owner.fragment.getContext(), owner.owner.fragment.getActionBarCompat());

        // Leaves the shopping screen only when item is false and shopping is no longer possible;
        // failures are ignored.
        if (!item && CreditStore.getInstance().canShop() == false) {
            try {
                // Go back to the previous screen
                owner.owner.fragment.getFragmentManager().popBackStack();
            } catch (Exception ex) {
            }
        }
    }
}
