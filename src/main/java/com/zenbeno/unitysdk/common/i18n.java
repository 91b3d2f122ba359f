/*
 * Process-wide text lookup backed by one SharedPreferences file. init replaces the stored table
 * with the entries of a JSON object. get reads one key and caches each result in memory.
 */
package com.zenbeno.unitysdk.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class i18n {

    private static i18n ins = null;
    private static String REF_KEY = "TaiyouLocale";
    private Map<String, String> textMap = new HashMap<>();


    public static i18n getIns() {
        if (ins == null)
            ins = new i18n();
        return ins;
    }

    public static String get(Context context, String key) {
        return getIns().getText(context, key);
    }


    public void init(Context context, JSONObject resObj) {
        if (resObj != null) {
            // Clearing the cache makes later lookups re-read the preferences. A null resObj leaves
            // both the cache and the stored texts unchanged.
            textMap.clear();
            SharedPreferences spRef = context.getSharedPreferences(REF_KEY, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = spRef.edit();
            // Clearing before the puts drops keys that are absent from the new JSON. apply writes
            // to disk asynchronously, but the in-memory preferences update at once.
            editor.clear();
            Iterator<String> keys = resObj.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // optString returns the text form of any non-string value.
                String text = resObj.optString(key);
                editor.putString(key, text);
            }
            editor.apply();
            Log.d("ZenbeNoSDKPlugin", "setLang: Finish");
        }
    }

    private String getText(Context context, String key) {
        if (!textMap.containsKey(key)) {
            SharedPreferences spRef = context.getSharedPreferences(REF_KEY, Context.MODE_PRIVATE);
            // A missing key yields "" and that empty result is cached too, so the key is not read
            // again until the next init.
            String text = spRef.getString(key, "");
            textMap.put(key, text);
        }

        String msg = textMap.get(key);
        Log.d("ZenbeNoSDKPlugin", "Get Text Lang: KEY" + key + " MSG: " + msg);

        return msg;
    }
}
