package com.nornelio.wordsbase.billing.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * What an inventory query found: the verified purchases and the product details, both by sku.
 */
public class Inventory {
    private final Map<String, Product> products = new HashMap<>();
    private final Map<String, Purchase> purchases = new HashMap<>();

    Inventory() {
    }

    /** Null when the store listed no details for the sku. */
    public Product findProduct(String sku) {
        return products.get(sku);
    }

    /** Null when the sku is not owned. */
    public Purchase getPurchase(String sku) {
        return purchases.get(sku);
    }

    List<String> getAllOwnedSkus() {
        return new ArrayList<>(purchases.keySet());
    }

    void addProduct(Product product) {
        products.put(product.getSku(), product);
    }

    void addPurchase(Purchase purchase) {
        purchases.put(purchase.getSku(), purchase);
    }
}
