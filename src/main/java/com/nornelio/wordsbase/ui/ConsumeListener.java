package com.nornelio.wordsbase.ui;

import com.nornelio.wordsbase.common.DebugLog;
import com.nornelio.wordsbase.billing.util.BillingHelper;
import com.nornelio.wordsbase.billing.util.BillingResult;
import com.nornelio.wordsbase.billing.util.Purchase;

import java.util.List;

/**
 * Credits the player after a purchase is consumed by matching its sku against CreditStore's pack
 * list and adding the credit amount at the same index in the word list.
 */
class ConsumeListener implements BillingHelper.OnConsumeFinishedListener {
	final Billing billing;

	ConsumeListener(Billing billing) {
		this.billing = billing;
	}

	@Override
	public void onConsumeFinished(Purchase purchase, BillingResult result) {
		try {
			if (result.isSuccess()) {
				// The two lists are read as parallel: with packs ["pack_a", "pack_b"] and words
				// ["50", "200"], consuming pack_b adds 200 credits.
				List<String> pl = CreditStore.getInstance().getPackList();
				List<String> wl = CreditStore.getInstance().getWordList();
				// The loop does not stop at a match, so a sku listed twice is credited once per
				// entry.
				for (int i = 0; i < pl.size(); i++) {
					if (purchase.getSku().equals(pl.get(i))) {
						CreditStore.getInstance().addCredits(Integer.parseInt(wl.get(i)));
						DebugLog.logBilling("consumed: finished (" + purchase.getSku() + ")");
						if (this.billing.callback != null) this.billing.callback.onResult(true, false);
						Analytics.getInstance().trackEventWithLabel("store", "consume", purchase.getSku() + " # " + purchase.getDeveloperPayload() + " # " + purchase.getOrderId());
					}
				}
			} else {
				DebugLog.logBilling("consumed: " + result.getMessage());
			}
		} catch (Exception e) {
			DebugLog.logBilling("consumed: exception " + e.getMessage());
		}
	}
}
