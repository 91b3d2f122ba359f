// Stand-in for NetEase UniSDK's manager: it logs each lifecycle event it is handed.
package com.netease.ntunisdk.base;

import android.content.res.Configuration;
import android.util.Log;

public class SdkMgr {
    public static final String TAG = "SdkMgr";
    private static final SdkMgr INST = new SdkMgr();

    public static SdkMgr getInst() {
        return INST;
    }

    public void handleOnPause() { Log.d(TAG, "handleOnPause"); }
    public void handleOnResume() { Log.d(TAG, "handleOnResume"); }
    public void handleOnStop() { Log.d(TAG, "handleOnStop"); }
    public void handleOnBackPressed() { Log.d(TAG, "handleOnBackPressed"); }
    public void handleOnRestart() { Log.d(TAG, "handleOnRestart"); }

    public void handleOnConfigurationChanged(Configuration conf) {
        Log.d(TAG, "handleOnConfigurationChanged: " + conf.orientation);
    }
}
