package com.zenbeno.unitysdk.utils;

import android.app.Activity;
import android.widget.Toast;

public class ToastHelper {
    /**
     * Shown on the UI thread, since Unity calls in from its own thread.
     */
    public static void ShowToast(final Activity activity, final String message) {
        // Posted rather than shown directly, so this returns before the toast appears.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
