/*
 * Owned purchases keyed by product id, filled only from this package; a later purchase with the
 * same id replaces the earlier one.
 */
package com.googlebilling.helper;

import java.util.HashMap;
import java.util.Map;

/**
 * What the player owns, by product id.
 */
public class Inventory {
    private final Map<String, Purchase> purchases = new HashMap<String, Purchase>();

    public Purchase getPurchase(String sku) {
        // Null for an id the player doesn't own.
        return purchases.get(sku);
    }

    void addPurchase(Purchase purchase) {
        purchases.put(purchase.getSku(), purchase);
    }
}
