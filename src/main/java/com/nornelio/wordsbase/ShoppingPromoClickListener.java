package com.nornelio.wordsbase;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.nornelio.wordsbase.ui.Analytics;

// Listener that opens the promo fragment showing all entries.
class ShoppingPromoClickListener implements View.OnClickListener {
    // Outer class reference
    final ActivityMain activity;

    // Constructor sets owner reference
    ShoppingPromoClickListener(ActivityMain activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Any exception while building or committing the transaction is swallowed, and the click
        // then does nothing.
        try {
            Analytics.getInstance().trackEventWithLabel(
                    "menu", "toolbar", "shopping_promo");

            // Pass the language and show_all arguments to the fragment
            Bundle arguments = new Bundle();
            // PromoFragment reads these keys only when it has no saved state; show_all true lists
            // house ads and hides the cards.
            arguments.putInt("language", activity.getLanguage());
            arguments.putBoolean("show_all", true);
            final Fragment newFragment = new PromoFragment();
            newFragment.setArguments(arguments);

            // Show the fragment with slide animations and add it to the back stack
            final FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
            // The four animations cover entering, leaving, and the reverse pair used when back
            // pops this entry.
            transaction.setCustomAnimations(AnimationIds.slide_in_left, AnimationIds.slide_out_left,
                    AnimationIds.slide_in_right, AnimationIds.slide_out_right);
            transaction.replace(IdRes.fragment, newFragment, "fragment");
            // Adding to the back stack lets back return to the previous screen.
            transaction.addToBackStack(null);

            transaction.commit();
        } catch (Exception ex) {
        }
    }
}
