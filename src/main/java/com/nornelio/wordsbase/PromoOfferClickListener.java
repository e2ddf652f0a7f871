/*
 * Click listener for a promo view that records a promo offer analytics event and then makes the
 * host fragment's controls visible.
 */
package com.nornelio.wordsbase;

import android.view.View;

import com.nornelio.wordsbase.ui.Analytics;

class PromoOfferClickListener implements View.OnClickListener {

    final PromoFragment promoHost;

    PromoOfferClickListener(PromoFragment promoHost) {
        this.promoHost = promoHost;
    }

        @Override
        public void onClick(View v) {
            Analytics.getInstance().trackEventWithLabel("menu", "promo", "offer");
            promoHost.setControlsVisible(true);
        }

    }
