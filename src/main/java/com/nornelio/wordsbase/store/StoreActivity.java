/*
 * Base activity for screens that sell items: showStore picks one of three routes by settings, and
 * the activity ties the Billing singleton to its lifecycle. When CreditStore allows shopping it
 * slides in a ShoppingFragment; otherwise, if the dialog store is on, it shows a ShopDialog whose
 * yes button runs PurchaseCallback; otherwise it starts the purchase at once. Billing is set up in
 * onCreate, offered activity results first, and disposed in onDestroy.
 */
package com.nornelio.wordsbase.store;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.nornelio.wordsbase.IdRes;
import com.nornelio.wordsbase.AnimationIds;
import com.nornelio.wordsbase.common.BaseWordsActivity;
import com.nornelio.wordsbase.dialogs.ShopDialog;
import com.nornelio.wordsbase.app.GameSettings;
import com.nornelio.wordsbase.ui.Analytics;
import com.nornelio.wordsbase.ui.Billing;
import com.nornelio.wordsbase.ui.CreditStore;
import com.nornelio.wordsbase.ShoppingFragment;

public abstract class StoreActivity extends BaseWordsActivity {

    /**
     * itemName is lower-cased on every route, so it must not be null. titleId and index reach only
     * the dialog and productId only the billing routes, so the ShoppingFragment gets an empty
     * argument Bundle.
     */
    public void showStore(String itemName, String productId, int titleId, int index) {
        if (CreditStore.getInstance().canShop()) {
            try {
                Analytics.getInstance().trackEventWithLabel("store", "shopping", itemName.toLowerCase());
                Bundle args = new Bundle();
                ShoppingFragment fragment = new ShoppingFragment();
                fragment.setArguments(args);
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.setCustomAnimations(AnimationIds.slide_in_left, AnimationIds.slide_out_left, AnimationIds.slide_in_right, AnimationIds.slide_out_right);
                transaction.replace(IdRes.fragment, fragment, "fragment");
                // Adding to the back stack lets Back return to the previous fragment, played with
                // the second pair of slide animations.
                transaction.addToBackStack(null);
                transaction.commit();
            } catch (Exception ignored) {
            }
        } else if (GameSettings.getInstance().isDialogStoreEnabled()) {
            Analytics.getInstance().trackEventWithLabel("store", "dialog", itemName.toLowerCase());
            ShopDialog dialog = ShopDialog.newInstance(getDefaultTypeface(), getTitleTypeface(), index, titleId);
            dialog.setYesCallback(new PurchaseCallback(this, itemName, productId));
            try {
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                // Removing any earlier fragment tagged dialog in the same transaction keeps at
                // most one shop dialog showing.
                Fragment prev = getSupportFragmentManager().findFragmentByTag("dialog");
                if (prev != null) {
                    ft.remove(prev);
                }
                dialog.show(ft, "dialog");
            } catch (Exception ignored) {
            }
        } else {
            Analytics.getInstance().trackEventWithLabel("store", "purchase", itemName.toLowerCase());
            Billing.getInstance().launchPurchase(this, productId, true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            // Billing gets first claim on the result and super runs only when it declines; when
            // getBilling returns null, neither runs.
            if (Billing.getInstance().getBilling() != null && !Billing.getInstance().getBilling().handleActivityResult(requestCode, resultCode, data)) {
                super.onActivityResult(requestCode, resultCode, data);
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            Billing.getInstance().init(getApplicationContext());
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (Billing.getInstance() != null) {
                Billing.getInstance().dispose(getApplicationContext());
            }
        } catch (Exception ignored) {
        }
    }
}
