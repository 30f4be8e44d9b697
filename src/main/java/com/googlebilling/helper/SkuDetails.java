/*
 * Parses one JSON entry of the store's product list into its id and display price; missing fields
 * read as empty strings, and malformed JSON throws JSONException.
 */
package com.googlebilling.helper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A product's details as the Play Store lists them.
 */
public class SkuDetails {
    private final String sku;
    private final String price;

    public SkuDetails(String jsonSkuDetails) throws JSONException {
        JSONObject o = new JSONObject(jsonSkuDetails);
        sku = o.optString("productId");
        price = o.optString("price");
    }

    public String getSku() {
        return sku;
    }

    public String getPrice() {
        return price;
    }
}
