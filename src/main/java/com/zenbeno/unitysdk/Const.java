/*
 * Holds constant keys, Unity callback method names, a log tag and fixed sizes for the plugin. In
 * the code shown here, only LOG_TAG is read, by AlertMessage and ZenbeNoSDKPlugin for Log.d.
 */
package com.zenbeno.unitysdk;

public class Const {

    // Unity IAP Params
    public static final String KEY_UNITY_OBJECTNAME = "unityObjectName";
    public static final String KEY_PURCHASE_PARAMS_PUBLICKEY = "publicKey";
    public static final String KEY_PURCHASE_PARAMS_PRODUCTID = "productId";
    public static final String KEY_PURCHASE_PARAMS_ORDERID = "orderid";


    public static final String VAL_GOOGLE_BILLING = "googleBilling";

    // Unity IAP callback method value
    public static final String VAL_UNITY_IAP_METHOD_SUCCESS = "IAPSuccess";
    public static final String VAL_UNITY_IAP_METHOD_FAILED = "IAPFailed";

    // Other parameters
    public static final String KEY_ACTIVITY_ACTION_TYPE = "action";

    /**
     * Log output from AlertMessage and ZenbeNoSDKPlugin can be filtered by this tag.
     */
    public static final String LOG_TAG = "ZenbeNoSDKPlugin";

    // SDK Info
    public static final String SDK_VERSION = "1.2.0";

    // Screen Size
    public static final int WIDTH = 720;
    public static final int HEIGHT = 1280;

}
