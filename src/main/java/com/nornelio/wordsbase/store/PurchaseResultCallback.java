/*
 * Receives a purchase's result as two flags: success and alreadyPurchased.
 */
package com.nornelio.wordsbase.store;

public interface PurchaseResultCallback {
    void onResult(boolean success, boolean alreadyPurchased);
}
