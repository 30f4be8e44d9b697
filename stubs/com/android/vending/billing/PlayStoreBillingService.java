// Stand-in for the Play Store's billing service (not rebuilt): it sells the products it is given and
// answers unpaid.
package com.android.vending.billing;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Map;

public class PlayStoreBillingService extends IInAppBillingService.Stub {
    private final Context context;
    private final Map<String, String> prices;

    public PlayStoreBillingService(Context context, Map<String, String> prices) {
        this.context = context;
        this.prices = prices;
    }

    private static Bundle response(int code) {
        Bundle answer = new Bundle();
        answer.putInt("RESPONSE_CODE", code);
        return answer;
    }

    @Override
    public int isBillingSupported(int apiVersion, String packageName, String type) {
        // Every version and type is supported; the Play Store answers 3 for unsupported ones.
        return 0;
    }

    @Override
    public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
        ArrayList<String> details = new ArrayList<>();
        for (String sku : skusBundle.getStringArrayList("ITEM_ID_LIST")) {
            if (prices.containsKey(sku)) {
                details.add(new JSONObject(Map.of("productId", sku, "type", type, "price", prices.get(sku))).toString());
            }
        }
        Bundle answer = response(0);
        answer.putStringArrayList("DETAILS_LIST", details);
        return answer;
    }

    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        if (!prices.containsKey(sku)) {
            return response(4); // item unavailable
        }
        Intent buyScreen = new Intent("com.android.vending.billing.BUY");
        Bundle answer = response(0);
        answer.putParcelable("BUY_INTENT", PendingIntent.getActivity(context, 0, buyScreen, PendingIntent.FLAG_IMMUTABLE));
        return answer;
    }

    /** What the buy screen started with {@code buyScreen} hands back: cancelled by the user. */
    public Intent answer(Intent buyScreen) {
        return new Intent().putExtra("RESPONSE_CODE", 1);
    }

    @Override
    public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        Bundle answer = response(0);
        // Stays empty even after a buy, where the Play Store lists owned items.
        answer.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<>());
        answer.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", new ArrayList<>());
        return answer;
    }

    @Override
    public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
        // Fixed for every token; the Play Store answers 0 when the token is an owned purchase.
        return 8; // item not owned
    }
}
