/*
 * Drives BillingHelper against the InAppBillingService that ServicesTest.installStore puts into
 * the application. Each callback's BillingResult and Inventory go into shared lists, so tests read
 * them by call order: the setup result sits at index 0, a query at 1, and a later purchase or
 * consume at 2. The cases cover a store with nothing owned, an owned purchase whose signature is
 * refused, a consume followed by a second consume, and a device without the store, where setup
 * fails and queries throw.
 */
package com.nornelio.wordsbase.billing.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.android.vending.billing.InAppBillingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The billing helper against the store stand-in, with the key parts ServerKeys holds (empty). */
@RunWith(RobolectricTestRunner.class)
public class BillingHelperTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final InAppBillingService store = new InAppBillingService();
    private final List<BillingResult> results = new ArrayList<>();
    private final List<Inventory> inventories = new ArrayList<>();

    /**
     * The package name is filled in by String.format, and the developerPayload "64pack_10" is what
     * the consume test reads back from the purchase.
     */
    private static final String PACK = "{\"orderId\":\"GPA.1\",\"packageName\":\"%s\",\"productId\":\"pack_10\","
            + "\"purchaseTime\":1700000000000,\"purchaseState\":0,\"developerPayload\":\"64pack_10\",\"purchaseToken\":\"token-1\"}";

    private BillingHelper setUpHelper() {
        // startSetup completes through the main looper, so idling here delivers the setup result
        // into results before the helper is used.
        BillingHelper helper = new BillingHelper(app, "");
        helper.startSetup(results::add);
        shadowOf(Looper.getMainLooper()).idle();
        return helper;
    }

    private void query(BillingHelper helper) throws Exception {
        // Asks for the single sku pack_10 with details requested; the listener records both the
        // result and the inventory, and it runs only once the looper is idled.
        helper.queryInventoryAsync(true, Collections.singletonList("pack_10"), null, (result, inventory) -> {
            results.add(result);
            inventories.add(inventory);
        });
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void unpaidStoreLeavesNothingOwned() throws Exception {
        // The store has to be installed before setUpHelper, otherwise setup reports billing
        // unavailable, as in the last test.
        com.nornelio.wordsbase.ServicesTest.installStore(app, store);
        BillingHelper helper = setUpHelper();
        assertTrue(results.get(0).getMessage(), results.get(0).isSuccess());

        query(helper);
        assertTrue(results.get(1).isSuccess());
        // With nothing owned and no product listed, both the purchase lookup and the product
        // lookup return null.
        assertNull(inventories.get(0).getPurchase("pack_10"));
        assertNull(inventories.get(0).findProduct("pack_10"));

        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        helper.launchPurchaseFlow(activity, "pack_10", 64, (result, purchase) -> {
            results.add(result);
            assertNull(purchase);
        }, "64pack_10");
        // The failed launch reports through the listener without idling, so index 2 already holds
        // response 4.
        assertEquals("Unable to buy item (response: 4:Item unavailable)", results.get(2).getMessage());
        // Request code 64 matches the launch, yet after the failed launch the helper does not
        // handle this activity result.
        assertFalse(helper.handleActivityResult(64, Activity.RESULT_OK, new Intent()));
    }

    @Test
    public void purchaseThatDoesNotVerifyIsRefused() throws Exception {
        com.nornelio.wordsbase.ServicesTest.installStore(app, store);
        // markOwned records the purchase JSON together with a signature string, and the
        // owned-items query returns them.
        store.markOwned(String.format(PACK, app.getPackageName()), "bm90IGEgc2lnbmF0dXJl");
        BillingHelper helper = setUpHelper();

        query(helper);
        assertEquals("Error refreshing inventory (querying owned items). (response: -1003:Purchase signature verification failed)",
                results.get(1).getMessage());
        // When the refresh fails, the listener receives a null inventory.
        assertNull(inventories.get(0));
    }

    @Test
    public void consumeFreesTheOwnedItemOnce() throws Exception {
        com.nornelio.wordsbase.ServicesTest.installStore(app, store);
        String json = String.format(PACK, app.getPackageName());
        store.markOwned(json, "bm90IGEgc2lnbmF0dXJl");
        BillingHelper helper = setUpHelper();
        Purchase purchase = new Purchase("inapp", json, "bm90IGEgc2lnbmF0dXJl");
        List<Purchase> consumed = new ArrayList<>();

        // This consume stays pending until the looper idles, so the second call throws
        // AsyncInProgressException, and its null listener is never used.
        helper.consumeAsync(purchase, (p, result) -> {
            consumed.add(p);
            results.add(result);
        });
        try {
            helper.consumeAsync(purchase, null);
            fail("a second operation started while the first was running");
        } catch (BillingHelper.AsyncInProgressException expected) {
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Successful consume of sku pack_10 (response: 0:OK)", results.get(1).getMessage());
        // The purchase handed to the listener keeps the payload parsed from PACK.
        assertEquals("64pack_10", consumed.get(0).getDeveloperPayload());

        helper.consumeAsync(purchase, (p, result) -> results.add(result));
        shadowOf(Looper.getMainLooper()).idle();
        // The first consume took pack_10 out of the owned items, so consuming again reports
        // response 8.
        assertEquals("Error consuming sku pack_10 (response: 8:Item not owned)", results.get(2).getMessage());
    }

    @Test
    public void withoutStoreSetupFailsAndNothingRuns() throws Exception {
        // Without installStore, setup reports response 3, and the query then throws
        // IllegalStateException because setup never completed.
        BillingHelper helper = setUpHelper();
        assertEquals("Billing service unavailable on device. (response: 3:Billing Unavailable)", results.get(0).getMessage());
        try {
            query(helper);
            fail("query ran without set-up");
        } catch (IllegalStateException expected) {
        }
    }
}
