/*
 * ArrayList filled from a JSON array by calling each item class's JSONObject constructor through
 * reflection. getImageSource maps image ids to image URLs.
 */
package com.zenbeno.unitysdk.protocol;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class ImageItemList<T extends ImageItem> extends ArrayList<T> {

    public ImageItemList(JSONArray jsonArray, Class<T> itemClass) {
        try {
            for (int i = 0; i < jsonArray.length(); ++i) {
                JSONObject jsObj = jsonArray.optJSONObject(i);
                T item = itemClass.getDeclaredConstructor(JSONObject.class).newInstance(jsObj);
                this.add(item);
            }
        } catch (Exception e) {
            Log.i("ZenbeNoSDKPlugin", "ImageItemList: constructor error" + e.getMessage());
        }
    }

    public HashMap<Long, String> getImageSource() {
        HashMap<Long, String> ret = new HashMap<>();

        for (T item: this) {
            // Items that share an image id collapse into one entry holding the last item's URL.
            ret.put(item.getImageId(), item.getImageUrl());
        }

        return ret;
    }
}
