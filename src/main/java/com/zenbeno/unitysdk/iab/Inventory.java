/*
 * Keeps owned purchases in a map keyed by product id, so a second purchase with the same id
 * replaces the first. Only classes in this package can add or remove entries.
 */
package com.zenbeno.unitysdk.iab;

import java.util.HashMap;
import java.util.Map;

/**
 * The purchases the store reports as owned, by product id.
 */
public class Inventory {
    private final Map<String, Purchase> purchases = new HashMap<>();

    public boolean hasPurchase(String sku) {
        return purchases.containsKey(sku);
    }

    public Purchase getPurchase(String sku) {
        // Null when the product is not owned.
        return purchases.get(sku);
    }

    void addPurchase(Purchase purchase) {
        purchases.put(purchase.getSku(), purchase);
    }

    void erasePurchase(String sku) {
        purchases.remove(sku);
    }
}
