/*
 * Parses one SkuDetails JSON string from the store into the item's sku, micro-unit price, title
 * and description; querySkuDetails builds one for each entry the store lists, and Inventory keys
 * it by sku.
 */
package com.nornelio.wordsbase.billing.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An item's details as the store lists them (SkuDetails): title, description and price.
 */
public class Product {
    private final String sku;
    private final long priceMicros;
    private final String title;
    private final String description;

    public Product(String jsonSkuDetails) throws JSONException {
        JSONObject o = new JSONObject(jsonSkuDetails);
        // A missing key gives an empty string, or 0 for the price, instead of an exception; only
        // text that isn't JSON throws.
        this.sku = o.optString("productId");
        this.priceMicros = o.optLong("price_amount_micros");
        this.title = o.optString("title");
        this.description = o.optString("description");
    }

    public String getSku() {
        return sku;
    }

    /** The price in micro-units: 1,990,000 for 1.99. */
    public long getPriceMicros() {
        return priceMicros;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }
}
