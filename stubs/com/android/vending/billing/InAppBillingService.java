/*
 * Stand-in for the Play Store's in-app billing service (API 3, item type "inapp"). The store can't
 * be had and takes no payment here: it lists no products, sells nothing (a buy request answers
 * ITEM_UNAVAILABLE) and owns nothing for the app. Only a test's own call, markOwned, records an item
 * as owned (with the purchase data and signature the test gives); consuming it frees it again.
 */
package com.android.vending.billing;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class InAppBillingService extends IInAppBillingService.Stub {
    private static final int RESULT_OK = 0;
    private static final int RESULT_BILLING_UNAVAILABLE = 3;
    private static final int RESULT_ITEM_UNAVAILABLE = 4;
    private static final int RESULT_DEVELOPER_ERROR = 5;
    private static final int RESULT_ITEM_ALREADY_OWNED = 7;
    private static final int RESULT_ITEM_NOT_OWNED = 8;

    /** An owned item: its purchase data (JSON) and the signature the store gave it. */
    private static final class Owned {
        final String packageName, sku, purchaseToken, purchaseData, signature;

        Owned(String packageName, String sku, String purchaseToken, String purchaseData, String signature) {
            this.packageName = packageName;
            this.sku = sku;
            this.purchaseToken = purchaseToken;
            this.purchaseData = purchaseData;
            this.signature = signature;
        }
    }

    private final Map<String, Owned> owned = new LinkedHashMap<>();

    /**
     * For tests only: records an item as owned, as the store would after a sale. The purchase data
     * is the store's JSON (packageName, productId, purchaseToken, ...) with its signature.
     */
    public synchronized void markOwned(String purchaseData, String signature) throws JSONException {
        JSONObject o = new JSONObject(purchaseData);
        String token = o.getString("purchaseToken");
        owned.put(token, new Owned(o.getString("packageName"), o.getString("productId"), token, purchaseData, signature));
    }

    @Override
    public int isBillingSupported(int apiVersion, String packageName, String type) {
        if (apiVersion < 3) return RESULT_BILLING_UNAVAILABLE;
        return "inapp".equals(type) ? RESULT_OK : RESULT_BILLING_UNAVAILABLE;
    }

    @Override
    public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
        Bundle result = new Bundle();
        if (skusBundle == null || !skusBundle.containsKey("ITEM_ID_LIST")) {
            result.putInt("RESPONSE_CODE", RESULT_DEVELOPER_ERROR);
            return result;
        }
        result.putInt("RESPONSE_CODE", RESULT_OK);
        result.putStringArrayList("DETAILS_LIST", new ArrayList<String>());
        return result;
    }

    @Override
    public synchronized Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        Bundle result = new Bundle();
        boolean isOwned = false;
        for (Owned item : owned.values()) {
            if (item.packageName.equals(packageName) && item.sku.equals(sku)) isOwned = true;
        }
        result.putInt("RESPONSE_CODE", isOwned ? RESULT_ITEM_ALREADY_OWNED : RESULT_ITEM_UNAVAILABLE);
        return result;
    }

    @Override
    public synchronized Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        ArrayList<String> skus = new ArrayList<>(), data = new ArrayList<>(), signatures = new ArrayList<>();
        if ("inapp".equals(type)) {
            for (Owned item : owned.values()) {
                if (!item.packageName.equals(packageName)) continue;
                skus.add(item.sku);
                data.add(item.purchaseData);
                signatures.add(item.signature);
            }
        }
        Bundle result = new Bundle();
        result.putInt("RESPONSE_CODE", RESULT_OK);
        result.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", skus);
        result.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
        result.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
        result.putString("INAPP_CONTINUATION_TOKEN", null);
        return result;
    }

    @Override
    public synchronized int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
        Owned item = owned.get(purchaseToken);
        if (item == null || !item.packageName.equals(packageName)) return RESULT_ITEM_NOT_OWNED;
        owned.remove(purchaseToken);
        return RESULT_OK;
    }
}
