package com.zenbeno.unitysdk.iab;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

/**
 * Checks that purchase data was signed by the key the app holds for it on Google Play.
 */
public class Security {
    private static final String KEY_FACTORY_ALGORITHM = "RSA";
    private static final String SIGNATURE_ALGORITHM = "SHA1withRSA";

    /**
     * True only when signature is a valid RSA signature of signedData under the base64 X.509
     * public key; empty input or any decoding failure gives false.
     */
    public static boolean verifyPurchase(String base64PublicKey, String signedData, String signature) {
        // Any empty input is rejected before the key is decoded.
        if (TextUtils.isEmpty(base64PublicKey) || TextUtils.isEmpty(signedData) || TextUtils.isEmpty(signature)) {
            Log.e("ZenbeNoSDKPlugin", "Purchase verification failed: missing data.");
            return false;
        }
        try {
            // Base64 and key-spec errors, including a key that is not X.509 RSA, throw and end in
            // the catch below.
            byte[] keyBytes = Base64.decode(base64PublicKey, Base64.DEFAULT);
            PublicKey key = KeyFactory.getInstance(KEY_FACTORY_ALGORITHM).generatePublic(new X509EncodedKeySpec(keyBytes));
            Signature sig = Signature.getInstance(SIGNATURE_ALGORITHM);
            sig.initVerify(key);
            // The signature covers the UTF-8 bytes of the string as given, so signedData must be
            // the store's JSON unchanged.
            sig.update(signedData.getBytes("UTF-8"));
            // False on a mismatch. An undecodable signature throws and also gives false.
            return sig.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (Exception e) {
            Log.e("ZenbeNoSDKPlugin", "Purchase verification failed: " + e);
            return false;
        }
    }
}
