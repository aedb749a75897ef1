// Stand-in for Google Play's in-app billing service (the app store): answers with the purchases this
// app install has, kept in a SharedPreferences file of the store's own. A new install has none, so
// the app is unpaid; the buy flow never takes a payment and ends as "user cancelled" (or "already
// owned" for a product the install has). Only a test adds a purchase, through addPurchaseForTest;
// no app code calls it. No network.
package com.android.vending.billing;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

public final class AppStore {

    /** Extra of the buy flow's result: one of the RESULT_* codes. */
    public static final String RESPONSE_CODE = "RESPONSE_CODE";
    /** Extra of the buy flow's result: the purchase data (JSON), as getPurchases lists it. */
    public static final String INAPP_PURCHASE_DATA = "INAPP_PURCHASE_DATA";

    public static final int RESULT_OK = 0;
    public static final int RESULT_USER_CANCELED = 1;
    public static final int RESULT_ITEM_ALREADY_OWNED = 7;

    private static final String PURCHASES = "com.android.vending.billing.purchases";

    private final SharedPreferences purchases;

    private AppStore(Context context) {
        purchases = context.getSharedPreferences(PURCHASES, Context.MODE_PRIVATE);
    }

    /** Connects to the store; dropping the returned object disconnects. */
    public static AppStore connect(Context context) {
        return new AppStore(context);
    }

    /**
     * The purchase data of every product this install owns, ordered by SKU: JSON objects with
     * orderId, packageName, productId, purchaseTime, purchaseState and purchaseToken.
     */
    public List<String> getPurchases() {
        Map<String, String> bySku = new TreeMap<String, String>();
        for (Map.Entry<String, ?> entry : purchases.getAll().entrySet()) {
            bySku.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
        return new ArrayList<String>(bySku.values());
    }

    /**
     * Runs the buy flow for sku and returns its result data: RESULT_ITEM_ALREADY_OWNED with the
     * purchase data when this install owns it, otherwise RESULT_USER_CANCELED (nobody pays here).
     */
    public Intent buy(String sku) {
        Intent result = new Intent();
        String owned = purchases.getString(sku, null);
        if (owned != null) {
            result.putExtra(RESPONSE_CODE, RESULT_ITEM_ALREADY_OWNED);
            result.putExtra(INAPP_PURCHASE_DATA, owned);
        } else {
            result.putExtra(RESPONSE_CODE, RESULT_USER_CANCELED);
        }
        return result;
    }

    /**
     * For tests only: this install buys sku (a new order id and token, bought now). The app
     * learns of it at its next question to the store (BillingManager.invalidate() and refresh(),
     * or a new addListener after invalidate()).
     */
    public static void addPurchaseForTest(Context context, String sku) {
        SecureRandom random = new SecureRandom();
        JSONObject purchase = new JSONObject();
        try {
            purchase.put("orderId", String.format("GPA.%04d-%04d-%04d-%05d", random.nextInt(10000),
                    random.nextInt(10000), random.nextInt(10000), random.nextInt(100000)));
            purchase.put("packageName", context.getPackageName());
            purchase.put("productId", sku);
            purchase.put("purchaseTime", System.currentTimeMillis());
            purchase.put("purchaseState", 0);
            purchase.put("purchaseToken", UUID.randomUUID().toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        context.getSharedPreferences(PURCHASES, Context.MODE_PRIVATE).edit()
                .putString(sku, purchase.toString())
                .commit();
    }
}
