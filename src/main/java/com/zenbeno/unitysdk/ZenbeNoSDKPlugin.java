/*
 * A lazily created single instance shows toasts over Unity's current activity. Its static log
 * helper writes under Const.LOG_TAG.
 */
package com.zenbeno.unitysdk;

import android.app.Activity;
import android.util.Log;

import com.zenbeno.unitysdk.utils.ToastHelper;
import com.unity3d.player.UnityPlayer;

public class ZenbeNoSDKPlugin {

    private static ZenbeNoSDKPlugin INSTANCE;

    public static ZenbeNoSDKPlugin instance() {
        // The first call creates the object, and later calls return that same one.
        if (INSTANCE == null) {
            INSTANCE = new ZenbeNoSDKPlugin();

        }
        return INSTANCE;
    }

    public static Activity getActivity() {
        return UnityPlayer.currentActivity;
    }


    public void toast(String message) {
        ToastHelper.ShowToast(getActivity(), message);
    }

    public static void log(String message) {
        Log.d(Const.LOG_TAG, message);
    }
}
