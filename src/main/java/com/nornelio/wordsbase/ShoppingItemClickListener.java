/*
 * Starts an in-app purchase for the clicked shopping row. The row's adapter position indexes the
 * fragment's item list directly, and positions outside it are ignored.
 */
package com.nornelio.wordsbase;

import android.view.View;

import com.nornelio.wordsbase.ui.Billing;

// Handles launching the in app purchase tasks.
class ShoppingItemClickListener implements ShoppingFragment.ShoppingItemViewHolder.ItemClickListener {
    // Outer class reference
    final ShoppingFragment.ShoppingAdapter owner;

    private ShoppingFragment.ShoppingItem selectedEntry = null;

    ShoppingItemClickListener(ShoppingFragment.ShoppingAdapter owner) {
        this.owner = owner;
        selectedEntry = null;
    }

    @Override
    public void onClick(View v) {
        int index = owner.fragment.recyclerView.getChildAdapterPosition(v);
        if (index >= 0 && index < owner.fragment.shoppingItems.size()) {
            selectedEntry = owner.fragment.shoppingItems.get(index);
            // The callback is set before launching so the result reaches BillingConsumeListener,
            // which gets back to the fragment through this listener's adapter.
            Billing.getInstance().setCallback(new BillingConsumeListener(this));
            Billing.getInstance().launchPurchase(owner.fragment.getActivity(),
                    selectedEntry.getKey(), true);
        }
    }
}
