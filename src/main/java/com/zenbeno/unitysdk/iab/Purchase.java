/*
 * Parses the purchase JSON once, in the constructor, and pulls out the product id and purchase
 * token. JSON that cannot be parsed throws JSONException. A missing field gives an empty string
 * because optString is used.
 */
package com.zenbeno.unitysdk.iab;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A Google Play purchase: the signed purchase JSON as the store sent it, and its signature.
 */
public class Purchase {
    private final String originalJson;
    private final String signature;
    private final String sku;
    private final String token;

    public Purchase(String jsonPurchaseInfo, String signature) throws JSONException {
        JSONObject json = new JSONObject(jsonPurchaseInfo);
        // The raw string is kept as received rather than re-serialised from the parsed object,
        // whose text could differ in field order or escaping.
        this.originalJson = jsonPurchaseInfo;
        this.signature = signature;
        this.sku = json.optString("productId");
        this.token = json.optString("purchaseToken");
    }

    public String getSku() {
        return sku;
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public String getSignature() {
        return signature;
    }

    public String getToken() {
        return token;
    }
}
