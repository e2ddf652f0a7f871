/*
 * Click listener that records a promo purchase analytics event, then asks the host fragment to
 * show its promo message with the configured promo SKU and the host's color index and language.
 */
package com.nornelio.wordsbase;

import android.view.View;

import com.nornelio.wordsbase.app.GameSettings;
import com.nornelio.wordsbase.ui.Analytics;

class PromoPurchaseClickListener implements View.OnClickListener {

    final PromoFragment promoHost;

    PromoPurchaseClickListener(PromoFragment promoHost) { this.promoHost = promoHost; }

        @Override
        public void onClick(View v) {
            Analytics.getInstance().trackEventWithLabel("menu", "promo", "purchase");
            promoHost.showMessage("promo", GameSettings.getInstance().getPromoSku(),
                    promoHost.colorIndex, promoHost.language);
        }

    }
