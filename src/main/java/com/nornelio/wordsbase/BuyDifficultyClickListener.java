/*
 * Handles the buy button on the difficulty screen. It always logs a menu/difficulty/buy analytics
 * event first. If promo languages are configured, it swaps a PromoFragment for the owner's
 * language into the fragment container and pushes that change onto the back stack. With no promo
 * languages, it asks the owning fragment to show a message tied to the none product id.
 */
package com.nornelio.wordsbase;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.nornelio.wordsbase.app.GameSettings;
import com.nornelio.wordsbase.ui.Analytics;

class BuyDifficultyClickListener implements View.OnClickListener {

    final DifficultySelectFragment owner;

    BuyDifficultyClickListener(DifficultySelectFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {

        Analytics.getInstance().trackEventWithLabel("menu", "difficulty", "buy");

        // An empty promo array (length 0) takes the message path instead of opening the promo
        // screen.
        if (GameSettings.getInstance().getPromoLanguages().length > 0) {

            // Any failure while building or committing the transaction is swallowed, so the click
            // then has no visible effect beyond the analytics event.
            try {

                Bundle args = new Bundle();
                // PromoFragment reads the language from this "language" argument, so the key has
                // to match on both sides.
                args.putInt("language", owner.languageCode);

                Fragment promoFragment = new PromoFragment();
                promoFragment.setArguments(args);

                FragmentTransaction transaction = owner.getFragmentManager().beginTransaction();

                // Enter and exit animations come first, then the pop pair that plays when Back
                // reverses this transaction.
                transaction.setCustomAnimations(AnimationIds.slide_in_left, AnimationIds.slide_out_left, AnimationIds.slide_in_right, AnimationIds.slide_out_right);
                transaction.replace(R.id.fragment, promoFragment, "fragment");

                transaction.addToBackStack(null);
                transaction.commit();

            } catch (Exception e) {}

        } else {

            owner.showMessage("difficulty", GameSettings.getInstance().getNoneProductId(), owner.gameType, owner.languageCode);
        }
    }
}
