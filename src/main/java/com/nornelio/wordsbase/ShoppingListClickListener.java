package com.nornelio.wordsbase;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.nornelio.wordsbase.ui.Analytics;

// Listener that opens the shopping fragment.
class ShoppingListClickListener implements View.OnClickListener {
    // Outer class reference
    final ActivityMain activity;

    // Constructor sets owner reference
    ShoppingListClickListener(ActivityMain activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Any exception while building or committing the transaction is swallowed, and the click
        // then does nothing.
        try {
            Analytics.getInstance().trackEventWithLabel(
                    "menu", "toolbar", "shopping_list");
            // Pass the language to the fragment
            Bundle arguments = new Bundle();
            // Only the language is passed; ShoppingFragment gets no show_all key.
            arguments.putInt("language", activity.getLanguage());
            final Fragment newFragment = new ShoppingFragment();
            newFragment.setArguments(arguments);

            // Show the fragment with slide animations
            final FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
            // The four animations cover entering, leaving, and the reverse pair used when back
            // pops this entry.
            transaction.setCustomAnimations(AnimationIds.slide_in_left, AnimationIds.slide_out_left,
                    AnimationIds.slide_in_right, AnimationIds.slide_out_right);
            transaction.replace(IdRes.fragment, newFragment, "fragment");

            // Allow the back button navigation
            transaction.addToBackStack(null);

            transaction.commit();
        } catch (Exception ex) {
        }
    }
}
