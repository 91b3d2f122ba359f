// Stand-in for the NetEase push client: init always succeeds, and the device id is kept per
// install in the app's preferences; a newly made id is broadcast to the app's push receiver.
package com.netease.pushclient;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.UUID;

public class PushManager {
    public static final String TAG = "PushManager";
    private static Context appContext;

    public interface PushManagerCallback {
        void onInitSuccess();
        void onInitFailed(String msg);
    }

    public static void init(Context context, PushManagerCallback callback) {
        appContext = context.getApplicationContext();
        callback.onInitSuccess();
    }

    public static void startService() {
        Log.d(TAG, "startService");
    }

    public static String getDevId() {
        SharedPreferences prefs = appContext.getSharedPreferences("push_client", Context.MODE_PRIVATE);
        String devId = prefs.getString("devId", null);
        if (devId == null) {
            devId = UUID.randomUUID().toString();
            prefs.edit().putString("devId", devId).apply();
            appContext.sendBroadcast(new Intent(PushClientReceiver.ACTION_MESSAGE)
                    .setPackage(appContext.getPackageName())
                    .putExtra(PushClientReceiver.EXTRA_NEW_DEV_ID, devId));
        }
        return devId;
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.d(TAG, "onRequestPermissionsResult: " + requestCode);
    }
}
