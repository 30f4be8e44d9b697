/*
 * Parses the store's JSON purchase data once, when constructed, into the product id, token and
 * payload that the getters return.
 */
package com.googlebilling.helper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A purchase, read from the purchase data that the Play Store signed.
 */
public class Purchase {
    private final String sku;
    private final String token;
    private final String developerPayload;

    public Purchase(String jsonPurchaseInfo, String signature) throws JSONException {
        JSONObject o = new JSONObject(jsonPurchaseInfo);
        // A missing field reads as an empty string, never null; invalid JSON throws JSONException.
        sku = o.optString("productId");
        token = o.optString("purchaseToken");
        developerPayload = o.optString("developerPayload");
    }

    public String getSku() {
        return sku;
    }

    public String getToken() {
        return token;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }
}
