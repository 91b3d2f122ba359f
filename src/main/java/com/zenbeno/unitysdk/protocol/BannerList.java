/*
 * Banner list that disables banners the user dismissed during the current day. Dismissal times,
 * keyed by banner id, are kept in the activity's private preferences as Gson JSON. Construction
 * loads them, sets each banner's enable flag, and drops entries for ids no longer in the list.
 * setIgnoreBanner changes only memory, so saveIgnoreList must run for a dismissal to survive a
 * restart.
 */
package com.zenbeno.unitysdk.protocol;

import android.app.Activity;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;

public class BannerList extends ImageItemList<BannerItem> {
    private static final String IGNORE_BANNER = "IGNORE_BANNER";

    private HashMap<Long, Long> ignoreList;

    public BannerList(JSONArray jsonArray, Activity activity) {
        super(jsonArray, BannerItem.class);
        ignoreList = loadIgnoreList(activity);
        checkEnable();
        removeUnused();
    }

    public void setIgnoreBanner(long bannerId) {
        Calendar cal = Calendar.getInstance();
        // checkEnable is not re-run here, so isEnable stays stale until getEnableBanners runs it.
        ignoreList.put(bannerId, cal.getTimeInMillis());
    }

    public void saveIgnoreList(Activity activity) {
        Gson gson = new Gson();
        String json = gson.toJson(ignoreList);

        SharedPreferences spRef = activity.getPreferences(Activity.MODE_PRIVATE);
        spRef.edit().putString(IGNORE_BANNER, json).apply();
    }

    public List<BannerItem> getEnableBanners() {
        // Rechecked on every call, so a banner ignored yesterday is enabled again after midnight,
        // and one ignored since construction drops out.
        checkEnable();
        List<BannerItem> tmpList = new ArrayList<>();
        for (BannerItem item: this) {
            if (item.isEnable()) {
                tmpList.add(item);
            }
        }
        return tmpList;
    }

    private HashMap<Long, Long> loadIgnoreList(Activity activity) {
        SharedPreferences spRef = activity.getPreferences(Activity.MODE_PRIVATE);
        String json = spRef.getString(IGNORE_BANNER, "");

        if (json.length() == 0) {
            return new HashMap<>();
        }

        Gson gson = new Gson();
        Type type = new TypeToken<HashMap<Long, Long>>(){}.getType();
        return gson.fromJson(json, type);
    }

    private boolean hasBanner(Long id) {
        for (BannerItem banner: this) {
            // id is a Long compared with a long getter. The Long is unboxed, so values are
            // compared, not references.
            if (banner.getBannerId() == id) {
                return true;
            }
        }
        return false;
    }

    // a banner stays ignored for the rest of the day it was ignored on
    private boolean isIgnore(Long id) {
        boolean ret = false;
        if (ignoreList.containsKey(id)) {
            Long ignoreTime = ignoreList.get(id);

            Calendar ignoreCal = Calendar.getInstance();
            ignoreCal.setTimeInMillis(ignoreTime);
            Calendar nowCal = Calendar.getInstance();
            // Both calendars use the default time zone, so "same day" means the same local year
            // and day of year. A banner ignored at 23:50 shows again at 00:00.
            if (nowCal.get(Calendar.YEAR) == ignoreCal.get(Calendar.YEAR)
                    && nowCal.get(Calendar.DAY_OF_YEAR) == ignoreCal.get(Calendar.DAY_OF_YEAR)) {
                ret = true;
            }
        }
        return ret;
    }

    private void checkEnable() {
        for (BannerItem item: this) {
            boolean isIgnored = isIgnore(item.getBannerId());
            item.setEnable(!isIgnored);
        }
    }

    /**
     * Prunes the ids of banners missing from the current list so the stored map does not keep
     * growing. The pruning reaches preferences only on the next saveIgnoreList.
     */
    private void removeUnused() {
        Iterator<Long> itr = ignoreList.keySet().iterator();
        while (itr.hasNext()) {
            Long id = itr.next();
            if (!hasBanner(id)) {
                itr.remove();
            }
        }
    }
}
