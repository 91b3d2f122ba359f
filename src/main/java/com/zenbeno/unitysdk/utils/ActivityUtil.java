/*
 * Helpers that build explicit intents carrying string extras, start or finish activities, and read
 * trimmed string extras back. An ActivityNotFoundException from a start is caught and dropped, so
 * callers get no signal when the target class cannot be started.
 */
package com.zenbeno.unitysdk.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Iterator;

public class ActivityUtil {
    static public void nextActivity(final Context ctxt,Class<?> cls,final HashMap<String,String> extra) {
        try {
            ctxt.startActivity( getNextLayout(ctxt,cls,extra) );
        } catch(ActivityNotFoundException e) {
        }
    }

    /**
     * 轉場
     */
    public static void nextActivityForResult(Activity act     ,
                                             Class<?> cls     ,
                                             final HashMap<String,String> extra,
                                             int      reqCode
                                             ) {

        try {
            act.startActivityForResult(getNextLayout(act,cls,extra),reqCode);
        } catch(ActivityNotFoundException e) {
        }
    }

    /**
     * 關閉activity
     */
    public static void closeActivity(final Activity activity) {
        if (activity != null) {
            try {
                // finish is posted to the UI thread so this can be called from any thread; a null
                // activity does nothing.
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        activity.finish();
                    }
                });
            } catch (Exception e) {
            }
        }
    }

    public static Intent getNextLayout(Context ctxt,Class<?> cls,final HashMap<String,String> extra) {
        Intent intent = new Intent();

        intent.setClass( ctxt, cls  );

        Bundle bundle = new Bundle();

        // Each map entry becomes a string extra; a null map yields an intent with an empty bundle.
        if( extra != null) {
            Iterator<String> iter = extra.keySet().iterator();
            while( iter.hasNext() ) {
                String key = iter.next();
                String value = extra.get(key);
                bundle.putString( key, value);
            }
        }
        // The flags set right after this replace any earlier ones, leaving no-animation as the
        // only flag on the intent.
        intent.putExtras(bundle);
        // 不顯示轉場動畫
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        return intent;
    }

    static public String getExtraString(final Bundle extras,String key) {
        String val = null;
        if( extras != null ) {
            val = extras.getString(key);
        }

        // A missing bundle or key gives an empty string; otherwise the value is trimmed, e.g. " 42
        // " becomes "42".
        return (val == null ) ? "" :val.trim();
    }
}
