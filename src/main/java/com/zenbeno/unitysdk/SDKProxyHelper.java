/*
 * Bridges a Unity game to Android services through one lazily created instance: the host activity
 * forwards its lifecycle calls and activity results here, and Unity calls in for Google Play
 * purchases, dialogs, banners, menus, language, permissions and a progress spinner. A purchase
 * runs as a chain of asynchronous callbacks: setup, inventory query, purchase flow, signature
 * check, then consume. Outcomes are reported through notifyUnityIAPResult, which messages the
 * Unity object named in purcharseInit. The chain shares productID, publicKey and iabHelper, so
 * purcharseInit must come before purcharse, and each purcharse overwrites them. Dialog, menu and
 * billing work is posted through runSafelyOnUiThread.
 */
package com.zenbeno.unitysdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.webkit.CookieSyncManager;

import com.zenbeno.unitysdk.activity.BannerActivity;
import com.zenbeno.unitysdk.activity.PermissionActivity;
import com.zenbeno.unitysdk.common.AppStatusManager;
import com.zenbeno.unitysdk.common.i18n;
import com.zenbeno.unitysdk.iab.IabHelper;
import com.zenbeno.unitysdk.iab.IabResult;
import com.zenbeno.unitysdk.iab.Inventory;
import com.zenbeno.unitysdk.iab.Purchase;
import com.zenbeno.unitysdk.iab.Security;
import com.zenbeno.unitysdk.menu.MenuWrapper;
import com.zenbeno.unitysdk.share.ShareDefine;
import com.zenbeno.unitysdk.ui.GtProgressDialog;
import com.zenbeno.unitysdk.utils.ActivityUtil;
import com.zenbeno.unitysdk.utils.StringUtils;
import com.zenbeno.unitysdk.utils.TaiyouProxyManager;
import com.zenbeno.unitysdk.utils.Trace;
import com.google.firebase.messaging.MessageForwardingService;
import com.onevcat.uniwebview.AndroidPlugin;
import com.onevcat.uniwebview.UniWebViewDialog;
import com.onevcat.uniwebview.UniWebViewManager;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SDKProxyHelper {

    /**
     * Name of a Unity object, empty until initBannerAndMenuObject stores one; static, so one value
     * is shared process-wide.
     */
    public static String SDK_BANNER_MENU_OBJ = "";

    /**
     * Empty until initPermissionObject stores a Unity object name; static like the field above.
     */
    public static String SDK_PERMISSION_OBJ = "";

    /**
     * Created on the first instance() call and returned by every later call; the purchase and
     * dialog state below lives on this one object.
     */
    static private SDKProxyHelper INSTANCE;
    private GtProgressDialog progressDialog = null;
    /**
     * Set in onCreate; onNotifyUnityWindowFocusChanged dereferences it, so onCreate must run
     * first.
     */
    private UnityPlayer mUnityPlayer = null;

    public static SDKProxyHelper instance() {
        if (INSTANCE == null) {
            INSTANCE = new SDKProxyHelper();
        }
        return INSTANCE;
    }

    /**
     * Returns whichever activity Unity reports at call time, so every helper here acts on the
     * activity currently in front, not one captured earlier.
     */
    public static Activity getActivity() {
        return UnityPlayer.currentActivity;
    }

    public void onCreate(UnityPlayer uPlayer) {
        Log.d("ZenbeNoSDKPlugin", "onCreate Start");
        // Records app status 2 in AppStatusManager; this and reading the intent extras happen
        // outside the try, so failures there reach the caller.
        AppStatusManager.getInstance().setAppStatus(2);
        mUnityPlayer = uPlayer;
        Bundle extras = getActivity().getIntent().getExtras();
        Log.d("ZenbeNoSDKPlugin", "onCreate get class name" + UnityPlayer.currentActivity.getClass().getName());
        try {
            // onPause and onResume skip syncing when getInstance returns null, so they still run
            // if this step fails.
            CookieSyncManager.createInstance(getActivity());
            Trace.debug("ZenbeNoSDKPlugin", "start OK");

            // Reads the launch action type from the intent extras; any exception from here to the
            // end of the block is only logged.
            String googleBillingCmd = ActivityUtil.getExtraString(extras,
                    Const.KEY_ACTIVITY_ACTION_TYPE);
            if (googleBillingCmd.compareTo(Const.VAL_GOOGLE_BILLING) == 0) {

            } else {
                Trace.debug("ZenbeNoSDKPlugin", "ActivityUtil.getExtraString after  donothing");
            }
            Trace.debug("ZenbeNoSDKPlugin", "create OK");

        } catch (Exception e) {
            Trace.debug("ZenbeNoSDKPlugin", e.getMessage());
        }
    }

    public void onDestroy() {
        TaiyouProxyManager.clearProxy();
    }

    public void onPause() {
        Log.d("ZenbeNoSDKPlugin", "onPause");
        // Pushes every showing web view dialog to the background, then halts cookie syncing until
        // onResume starts it again.
        ShowAllWebViewDialogs(false);
        CookieSyncManager manager = CookieSyncManager.getInstance();
        if (manager != null) {
			manager.stopSync();
        }
    }

    public void onResume() {
        Log.d("ZenbeNoSDKPlugin", "onResume");
        ShowAllWebViewDialogs(false);

        // Hide all web views, then show them again shortly afterwards.
        Handler h = new Handler();
        // The Handler binds to the looper of the thread calling onResume, so the re-show runs on
        // that thread 200 ms later.
        h.postDelayed(new Runnable() {
            @Override
            public void run() {
                ShowAllWebViewDialogs(true);
            }
        }, 200);

        CookieSyncManager manager = CookieSyncManager.getInstance();
        if (manager != null) {
			manager.startSync();
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("ZenbeNoSDKPlugin", "onActivityResult");
        Log.d("ZenbeNoSDKPlugin", Integer.toString(requestCode));
        // Results for the purchase flow started with RC_REQUEST are handed to iabHelper; when the
        // helper is null the result is dropped.
        if (requestCode == RC_REQUEST) {
            // Pass on the activity result to the helper for handling
            if (iabHelper == null || iabHelper.handleActivityResult(requestCode, resultCode, data)) {
            }
        }
        else if(requestCode == 19238467) {
            Uri[] results = null;
            Uri result = null;
            // Check that the response is a good one
            if(resultCode == Activity.RESULT_OK) {
                if (data == null) {
                    // If there is not data, then we may have taken a photo
                    if (AndroidPlugin._cameraPhotoPath != null) {
                        result = Uri.parse(AndroidPlugin._cameraPhotoPath);
                        results = new Uri[] { result };
                    }
                } else {
                    String dataString = data.getDataString();
                    if (dataString != null) {
                        result = Uri.parse(dataString);
                        results = new Uri[] { result };
                    }
                }
            }

            // Each callback receives its value once and is then cleared, so a later result cannot
            // reach an old request; the camera path is cleared as well.
            if (AndroidPlugin._uploadCallback != null) {
                AndroidPlugin._uploadCallback.onReceiveValue(results);
                AndroidPlugin._uploadCallback = null;
            }

            if (AndroidPlugin._uploadMessages != null) {
                AndroidPlugin._uploadMessages.onReceiveValue(result);
                AndroidPlugin._uploadMessages = null;
            }

            AndroidPlugin._cameraPhotoPath = null;
        }else if (requestCode == 10002) {
            // Only result code 10003 is acted on: the returned intent is started as an activity
            // and the share object gets OnSocialWorkerResult with "0"; other codes are ignored.
            if (resultCode == 10003) {
                Log.d("ZenbeNoSDKPlugin", "share result on Main: ");
                UnityPlayer.currentActivity.startActivity(data);
                UnityPlayer.UnitySendMessage(ShareDefine.UNITY_SEND_GAMEOBJECT, "OnSocialWorkerResult", "0");
            }
        }

    }

    /**
     * Walks the web view manager's list of showing dialogs and moves each to the foreground or
     * background; an empty list does nothing.
     */
    protected void ShowAllWebViewDialogs(boolean show) {
        ArrayList<UniWebViewDialog> webViewDialogs = UniWebViewManager.Instance().getShowingWebViewDialogs();
        Trace.debug("ZenbeNoSDKPlugin", "size is" + webViewDialogs.size());
        for (UniWebViewDialog webViewDialog : webViewDialogs) {
            if (show) {
                Log.d("ZenbeNoSDKPlugin", webViewDialog + "goForeGround");
                webViewDialog.goForeGround();
            } else {
                Log.d("ZenbeNoSDKPlugin", webViewDialog + "goBackGround");
                webViewDialog.goBackGround();
            }
        }
    }

    /**
     * Posts r to the current activity's UI thread and catches any exception it throws, logging
     * only the message, so callers get neither a result nor an error back.
     */
    protected static void runSafelyOnUiThread(final Runnable r) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    r.run();
                } catch (Exception e) {
                    Log.d("ZenbeNoSDKPlugin", "IAP should run on UI thread: " + e.getMessage());
                }
            }
        });
    }

    /**
     * Exists only during a purchase: created in googleIABInit, and disposed and nulled on failure
     * paths, so the next purcharse builds a fresh helper.
     */
    private IabHelper iabHelper;
    /**
     * Inventory step: an already-owned productID is verified against publicKey and consumed; an
     * unowned one starts the purchase flow with RC_REQUEST.
     */
    IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
            Trace.debug("ZenbeNoSDKPlugin", "Query inventory finished.");
            if (result.isFailure()) {

                notifyUnityIAPResult(null, false, "E804", "Query inventory failed error :" + result.getMessage());

                if (iabHelper != null)
                {
                    iabHelper.dispose();
                    iabHelper = null;
                }
            } else {
                Trace.debug("ZenbeNoSDKPlugin", "Query inventory was successful.");

                if (inventory.hasPurchase(productID)) {
                    Purchase purchase = inventory.getPurchase(productID);

                    if (!Security.verifyPurchase(publicKey, purchase.getOriginalJson(), purchase.getSignature())) {
                        notifyUnityIAPResult(null, false, "E805", "Security.verifyPurchase error :" + "交易資料驗證失敗");

                        if (iabHelper != null)
                        {
                            iabHelper.dispose();
                            iabHelper = null;
                        }
                    }
                    else {
                        Trace.debug("ZenbeNoSDKPlugin", "googleOrderid= token=");
                        // Unity receives IAPSuccess here, and mConsumeFinishedListener sends
                        // another message once consumption finishes.
                        notifyUnityIAPResult(purchase, true, null, null);
                        googleIABConsume(purchase);
                    }
                } else {
                    Trace.debug("ZenbeNoSDKPlugin", "no purchased item...start billing");
                    // If the helper was disposed in the meantime, nothing is launched and no
                    // message is sent to Unity.
                    if (iabHelper != null) {
                        iabHelper.launchPurchaseFlow(getActivity(), productID, RC_REQUEST,
                                mPurchaseFinishedListener);
                    }
                }
            }
        }
    };

    // Callback for when a purchase is finished
    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        // Failure mapping: response 7 gives E806, a message containing "-1005:" after its first
        // character gives E807, anything else E801; all three then dispose the helper.
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {

            Trace.debug("ZenbeNoSDKPlugin", "Purchase finished: ");
            if (result.isFailure()) {

                if (result.getResponse() == 7)
                {

                    notifyUnityIAPResult(null, false, "E806", "有已購買項目尚未消耗 :" + result.getMessage());

                }
                else if(result.getMessage().indexOf("-1005:") > 0)  //user cancel
                {
                    notifyUnityIAPResult(null, false, "E807", "user cancel :" + result.getMessage());
                }
                else
                {
                    notifyUnityIAPResult(null, false, "E801", "iab other error :" + result.getMessage());
                }

                if (iabHelper != null){
                    iabHelper.dispose();
                    iabHelper = null;
                }
            } else if (!Security.verifyPurchase(publicKey, purchase.getOriginalJson(), purchase.getSignature())) {

                // A purchase whose signature does not verify against publicKey is reported as E808
                // and is not consumed.
                notifyUnityIAPResult(null, false, "E808", "Security.verifyPurchase error:本次交易尚未成功，失敗原因：交易資料驗證失敗");

                if (iabHelper != null)
                {
                    iabHelper.dispose();
                    iabHelper = null;
                }

            } else{

                // Verified purchases are consumed first; the success message to Unity comes from
                // mConsumeFinishedListener.
                if (iabHelper == null)
                {
                        notifyUnityIAPResult(null, false, "E801", "purchasefinish fail:本次交易尚未成功，失敗原因： iabHelper disposed");
                }
                else
                    googleIABConsume(purchase);

            }
        }
    };
    IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener()
    {
        // Both outcomes carry the purchase: success sends IAPSuccess, and failure sends IAPFailed
        // with E809 while still including the token and signature.
        public void onConsumeFinished(Purchase purchase, IabResult result)
        {
            if(result.isSuccess())
            {
                notifyUnityIAPResult(purchase, true, null, null);
            }
            else
            {
                notifyUnityIAPResult(purchase, false, "E809", "consumption error:" + result.getMessage());
            }
        }
    };


    /**
     * Click handler that closes the current activity when its dialog button is pressed.
     */
    private class GoogleBillingOKListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            ActivityUtil.closeActivity(getActivity());
        }
    }

    /**
     * Request code passed to launchPurchaseFlow; onActivityResult routes results carrying this
     * code back to iabHelper.
     */
    static private final int RC_REQUEST = 10001;

    /**
     * Stores the Unity object that receives IAPSuccess and IAPFailed; until this runs,
     * unityObjectName is null.
     */
    public void purcharseInit(String gameCode, String objectName) {
        this.unityObjectName = objectName;
    }

    private String unityObjectName;
    private String productID;
    private String publicKey = "";

    /**
     * Static, so it is shared across instances; purcharse sets it and only notifyUnityIAPResult
     * clears it.
     */
    static private boolean isPurchaseProcessing = false;

    /**
     * Starts one purchase: flags it as processing, stores the product and key read by every
     * callback, then hands off to googleIABInit; the outcome arrives later as a Unity message.
     */
    public void purcharse(String productId, String googleBillingPublicKey) {
        isPurchaseProcessing = true;

        this.productID = productId;
        this.publicKey = googleBillingPublicKey;
        Trace.debug("ZenbeNoSDKPlugin", "purcharse begin...");
        googleIABInit();
    }


    public boolean purchaseIsProcessing() {
        return isPurchaseProcessing;
    }

    private static void setPurchaseProcessFinished() {
        isPurchaseProcessing = false;
    }

    /**
     * Resolves a market search URI against installed activities; at least one handler counts as a
     * store client being present.
     */
    private boolean haveGoogleMarketClient()
    {
        Intent i = new Intent();
        i.setAction(Intent.ACTION_VIEW);
        i.setData(Uri.parse("market://search?q=foo"));
        PackageManager pm = getActivity().getPackageManager();
        List<ResolveInfo> list = pm.queryIntentActivities(i, 0);
        if (list.size() > 0)
            return true;
        else
            return false;
    }
    /**
     * On the UI thread, builds the helper with publicKey, turns on debug logging in test mode,
     * then starts setup; setup success queries inventory, while a failed setup, a null helper or
     * no store client each send E803.
     */
    private void googleIABInit() {
        runSafelyOnUiThread(new Runnable() {
            @Override
            public void run() {

                if(haveGoogleMarketClient()) {
                    iabHelper = new IabHelper(getActivity(), publicKey);
                    Trace.debug("ZenbeNoSDKPlugin", "iabHelper . init OK");

                    if(TaiyouSetting.isTestMode())
                    {
                        iabHelper.enableDebugLogging(true);
                    }

                    iabHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
                        public void onIabSetupFinished(IabResult result) {
                            if (!result.isSuccess()) {
                                // Oh noes, there was a problem.
                                Trace.debug("ZenbeNoSDKPlugin", "IAB Setup failed.");
                                notifyUnityIAPResult(null, false, "E803", "google play service not support,error :請確認已安裝GooleMarket應用程式且為最新版本");
                            } else if (iabHelper == null) {
                                Trace.debug("ZenbeNoSDKPlugin", "IAB Setup failed. iab null");
                                notifyUnityIAPResult(null, false, "E803", "google play service init fail,error :請確認已安裝GooleMarket應用程式且為最新版本");
                            } else {
                                // IAB is fully set up. Now, let's get an inventory of stuff we own.
                                Trace.debug("ZenbeNoSDKPlugin", "IAB Setup successful. Querying inventory.");
                                iabHelper.queryInventoryAsync(mGotInventoryListener);
                            }
                        }
                    });
                }
                else
                {
                    notifyUnityIAPResult(null, false, "E803", "google play service not support,error :請確認已安裝GooleMarket應用程式且為最新版本");
                }

            }
        });
    }

    /**
     * Reads iabHelper when the posted task runs, not when it is scheduled.
     */
    private void googleIABConsume(final Purchase purchase) {
        runSafelyOnUiThread(new Runnable() {
            @Override
            public void run() {
                iabHelper.consumeAsync(purchase, mConsumeFinishedListener);
            }
        });
    }


    /**
     * Dismisses the progress dialog and clears the processing flag before anything else. A null
     * purchase yields result -1 with errorCode and errorMsg and is sent as IAPFailed, whatever
     * result is. A non-null purchase yields result 0 with the signed data and token; result true
     * sends IAPSuccess, while false adds the error fields and sends IAPFailed. Example: a consume
     * failure sends {result:0, productID, googlePlaySignatureData, googlePlaySignature,
     * googlePlayToken, errorCode:"E809", errorMsg} as IAPFailed.
     */
    private void notifyUnityIAPResult(Purchase purchase,boolean result,String errorCode,String errorMsg)
    {
        dismissProgressDialog();
        JSONObject res=new JSONObject();

        setPurchaseProcessFinished();

        if(purchase==null)
        {
            try {
                res.put("result",-1);
                res.put("productID",productID);
                res.put("errorCode",errorCode);
                res.put("errorMsg",errorMsg);
            } catch (JSONException e) {
                // A JSON error is only traced; the message still goes out with whatever fields
                // were added before it.
                Trace.printStackTrace(e);
            }
            UnityPlayer.UnitySendMessage(unityObjectName,"IAPFailed", res.toString());
            return;
        }
        else{
            try {
                res.put("result",0);
                res.put("productID",productID);
                res.put("googlePlaySignatureData",purchase.getOriginalJson());
                res.put("googlePlaySignature",purchase.getSignature());
                res.put("googlePlayToken", purchase.getToken());
            } catch (JSONException e) {
                Trace.printStackTrace(e);
            }
        }


        if(result)
        {
            UnityPlayer.UnitySendMessage(unityObjectName,"IAPSuccess", res.toString());
        }else
        {
            try {
                res.put("errorCode",errorCode);
                res.put("errorMsg",errorMsg);
            } catch (JSONException e) {
                Trace.printStackTrace(e);
            }
            UnityPlayer.UnitySendMessage(unityObjectName,"IAPFailed", res.toString());
        }
    }

    /**
     * Single-button form: the cancel label is empty, so msgDialog adds no negative button.
     */
    public void showMsg(String title, String msg) {
        msgDialog(title, msg, "確定", "", null,
                null);
    }

    public void showMsg(String title, String msg,
                        DialogInterface.OnClickListener listener) {
        msgDialog(title, msg, "確定", "", listener,
                null);
    }

    /**
     * Builds a non-cancelable alert on the UI thread and skips it when the current activity is
     * finishing; the negative button appears only for a non-empty cancel label. The try here
     * covers only the posting, since runSafelyOnUiThread catches errors raised inside the task.
     */
    public void msgDialog(final String title, final String msg, final String ok,
                          final String cancel, final DialogInterface.OnClickListener okListener,
                          final DialogInterface.OnClickListener cancelListener) {
        try {
            runSafelyOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!getActivity().isFinishing()) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                                .setTitle(title).setMessage(msg)
                                .setCancelable(false)
                                .setPositiveButton(ok, okListener);
                        if (!StringUtils.isEmptyString(cancel)) {
                            builder.setNegativeButton(cancel, cancelListener);
                        }
                        builder.show();
                    }
                }
            });

        } catch (Exception ex) {
            Trace.printStackTrace(ex);
        }
    }

    /**
     * extra function
     */

    public static void initBannerAndMenuObject(String objName){
        SDK_BANNER_MENU_OBJ = objName;
    }

    public static void initPermissionObject(String objName) {
        SDK_PERMISSION_OBJ = objName;
    }


    // banner
    public static void initBanner(String jsonData){
        BannerActivity.initBanner(jsonData);
    }
    public void startBanner(){
        // Opens BannerActivity on top of the current activity without any extras.
        Intent intent = new Intent();
        intent.setClass(getActivity(), BannerActivity.class);
        getActivity().startActivity(intent);
    }


    // menu
    public static void initMenu(String jsonData){
        MenuWrapper.initMenu(jsonData);
    }
    public void toggleMenu(final boolean show){
		Log.d("ZenbeNoSDKPlugin", "toggleMenu: " + show);
        // Posted to the UI thread; exceptions from MenuWrapper are logged there, not thrown to the
        // caller.
        runSafelyOnUiThread(new Runnable() {
            @Override
            public void run() {
                MenuWrapper.setMainBtnVisibility(show);
            }
        });
    }

    // lang
    public static void setLang(String info){
        try {
            Log.d("ZenbeNoSDKPlugin", "setLang: " + info);
            // Expects {"message":{"map":{...}}}: bad JSON or a missing "message" throws and is
            // only logged, while a missing "map" passes null to i18n.
            JSONObject res = (new JSONObject(info)).getJSONObject("message");
            JSONObject resObj = res.optJSONObject("map");
            i18n.getIns().init(getActivity(), resObj);
        } catch (Exception e) {
            Log.d("ZenbeNoSDKPlugin", "setLang: " + e.getMessage());
        }
    }


    // permission: 0 granted (or pre-M), 2 denied, 3 other
    public int hasPermission(String permission) {
        // Starts at granted and only changes on API 23 or later. Example: PERMISSION_DENIED gives
        // 2, any other non-granted value gives 3.
        int ret = 0;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Context mContext = UnityPlayer.currentActivity.getApplicationContext();
            int curPermission = mContext.checkCallingOrSelfPermission(permission);
            if (curPermission != PackageManager.PERMISSION_GRANTED) {
                ret = curPermission == PackageManager.PERMISSION_DENIED ? 2 : 3;
            }
        }
        return ret;

    }


    /**
     * Delegates the request to PermissionActivity through the "permission" extra and returns
     * before the user answers.
     */
    public void askPermission(String permission) {
        Intent intent = new Intent();
        intent.setClass(UnityPlayer.currentActivity, PermissionActivity.class);
        intent.putExtra("permission", permission);

        UnityPlayer.currentActivity.startActivity(intent);
    }


    /**
     * Repackages the new intent as a RECEIVE action, copying its extras and data, and starts
     * Firebase's MessageForwardingService with it.
     */
    public void onNewIntent(Intent intent) {
        Log.d("ZenbeNoSDKPlugin", "onNewIntent ");
        Intent service = new Intent(UnityPlayer.currentActivity, MessageForwardingService.class);
        service.setAction("com.google.android.c2dm.intent.RECEIVE");
        service.putExtras(intent);
        service.setData(intent.getData());
        UnityPlayer.currentActivity.startService(service);
    }

    /**
     * Retitles a dialog that is already showing, otherwise creates and shows one. Both paths run
     * on the UI thread, so progressDialog is only read and written there.
     */
    public void showProgressDialog(final String titleid) {
        runSafelyOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null) {
                    progressDialog.SetTitle(titleid);
                } else {
                    progressDialog = GtProgressDialog.create(getActivity(), titleid);
                    progressDialog.show();
                }
            }
        });
    }

    /**
     * Nulling the field lets the next showProgressDialog create a fresh dialog; with none showing,
     * this does nothing.
     */
    public void dismissProgressDialog() {
        runSafelyOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
            }
        });
    }

    /**
     * Needs onCreate to have stored the player, because mUnityPlayer is null before that.
     */
    public void onNotifyUnityWindowFocusChanged(boolean hasFocus) {
        mUnityPlayer.windowFocusChanged(hasFocus);
    }
}
