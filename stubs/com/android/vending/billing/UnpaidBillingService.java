/*
 * Stand-in for the Play Store's billing service, which no machine here has. It answers unpaid: no
 * purchases and no prices, and its buy intent never completes a purchase by itself. Only a test's
 * own call to recordPurchase or recordPrice puts anything in it.
 */
package com.android.vending.billing;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class UnpaidBillingService extends IInAppBillingService.Stub {
    public static final int RESULT_OK = 0;
    public static final int RESULT_ITEM_NOT_OWNED = 8;

    private final Context context;
    private final Map<String, JSONObject> purchases = new LinkedHashMap<>();
    private final Map<String, String> prices = new LinkedHashMap<>();
    /** The SKU and developer payload of the last buy intent asked for. */
    public String lastBuySku;
    public String lastBuyPayload;

    public UnpaidBillingService(Context context) {
        this.context = context;
    }

    /** For a test only: records a purchase of the SKU in the given state (0 bought, 1 cancelled, 2 refunded). */
    public void recordPurchase(String sku, int state, String token) throws JSONException {
        purchases.put(sku, new JSONObject().put("packageName", context.getPackageName())
                .put("productId", sku).put("purchaseState", state).put("purchaseToken", token));
    }

    /** For a test only: records the price of the SKU. */
    public void recordPrice(String sku, String price) {
        prices.put(sku, price);
    }

    @Override
    public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
        ArrayList<String> details = new ArrayList<>();
        for (String sku : skusBundle.getStringArrayList("ITEM_ID_LIST")) {
            if (prices.containsKey(sku)) {
                try {
                    details.add(new JSONObject().put("productId", sku).put("type", type)
                            .put("price", prices.get(sku)).toString());
                } catch (JSONException ignored) { }
            }
        }
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", RESULT_OK);
        bundle.putStringArrayList("DETAILS_LIST", details);
        return bundle;
    }

    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type,
            String developerPayload) {
        lastBuySku = sku;
        lastBuyPayload = developerPayload;
        // The Play Store's purchase screen is not here: the intent leads nowhere that buys.
        Intent purchase = new Intent("com.android.vending.billing.PURCHASE").setPackage("com.android.vending");
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", RESULT_OK);
        bundle.putParcelable("BUY_INTENT",
                PendingIntent.getActivity(context, 0, purchase, PendingIntent.FLAG_IMMUTABLE));
        return bundle;
    }

    @Override
    public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        ArrayList<String> data = new ArrayList<>();
        for (JSONObject purchase : purchases.values()) {
            data.add(purchase.toString());
        }
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", RESULT_OK);
        bundle.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
        return bundle;
    }

    @Override
    public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
        for (Map.Entry<String, JSONObject> entry : purchases.entrySet()) {
            if (purchaseToken.equals(entry.getValue().optString("purchaseToken"))) {
                purchases.remove(entry.getKey());
                return RESULT_OK;
            }
        }
        return RESULT_ITEM_NOT_OWNED;
    }
}
