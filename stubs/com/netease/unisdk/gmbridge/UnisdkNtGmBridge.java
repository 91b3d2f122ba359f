// Stand-in for NetEase's GM (customer service) page bridge: opening the page asks the registered
// token request for a token and logs the page it would open; other calls are logged.
package com.netease.unisdk.gmbridge;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

public class UnisdkNtGmBridge {
    public static final String TAG = "UnisdkNtGmBridge";
    private static IAsynTokenRequest tokenRequest;
    private static boolean showFloatWindowWhenInit = true;

    public interface ITokenSetter {
        void setToken(String token);
    }

    public interface IAsynTokenRequest {
        void getToken(ITokenSetter setter);
    }

    public static void ntInit(Activity activity, String roleId, IAsynTokenRequest request) {
        tokenRequest = request;
        Log.d(TAG, "ntInit roleId:" + roleId + " showFloat:" + showFloatWindowWhenInit);
    }

    public static void setShowFloatWindowWhenInit(boolean show) {
        showFloatWindowWhenInit = show;
        Log.d(TAG, "showFloat:" + show);
    }

    public static void ntOpenGMPage() {
        tokenRequest.getToken(new ITokenSetter() {
            @Override
            public void setToken(String token) {
                Log.d(TAG, "open GM page with token:" + token);
            }
        });
    }

    public static void ntReceiveMessage(String message) { Log.d(TAG, "ntReceiveMessage:" + message); }
    public static void ntOnPause() { Log.d(TAG, "ntOnPause"); }
    public static void ntOnResume() { Log.d(TAG, "ntOnResume"); }
    public static void ntDestroy() { Log.d(TAG, "ntDestroy"); }

    public static void ntOnActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "ntOnActivityResult:" + requestCode);
    }
}
