/*
 * Static controller for the floating menu button. It parses the server reply into a MenuList,
 * downloads that list's icons in the background, and builds the button once the icons are ready
 * and a visibility has been requested. A visibility request made while the download is still
 * running is stored in showOnFinish, and the download callback replays it. All state lives in
 * static fields shared by every call. Once a button exists, later visibility calls only toggle it.
 */
package com.zenbeno.unitysdk.menu;

import android.app.Activity;
import android.util.Log;

import com.zenbeno.unitysdk.activity.MenuActivity;
import com.zenbeno.unitysdk.protocol.MenuItem;
import com.zenbeno.unitysdk.protocol.MenuList;
import com.zenbeno.unitysdk.task.ImageItemDownloader;
import com.unity3d.player.UnityPlayer;

import org.json.JSONArray;
import org.json.JSONObject;

public class MenuWrapper {

    private static boolean isVisible = false;
    private static GtFloatingButton mainBtn = null;

    private static MenuList menuList = null;

    private static boolean loadFinish = false;
    private static boolean showOnFinish = false;

    public static void initMenu(String message) {
        try {
            JSONObject json = new JSONObject(message);
            String result = json.getString("result");
            // Only a result of "0" (case-insensitive) goes on. Any other value is only logged, and
            // a missing "result" key makes getString throw into the catch.
            if (!result.equalsIgnoreCase("0")) {
                Log.d("ZenbeNoSDKPlugin", "MenuWrapper initMenu onResponse: result is " + result);
            } else {
                // optJSONArray gives null when "message" is absent or is not an array, and that
                // null is passed on as is.
                JSONArray resultMessage = json.optJSONArray("message");
                setMenuItems(resultMessage);
            }
        } catch (Exception e) {
            Log.d("ZenbeNoSDKPlugin", "MenuWrapper onResponse: " + e.getMessage());
        }
    }

    public static void setMenuItems(JSONArray menuItems) {
        final Activity act = UnityPlayer.currentActivity;

        // Replaces the previous list; loadFinish is reset, so nothing is built from it until its
        // icons are downloaded.
        menuList = new MenuList(menuItems);
        loadFinish = false;

        ImageItemDownloader imgLoader = new ImageItemDownloader(act, menuList, "gt_menu_icon", new Runnable() {
            @Override
            public void run() {
                // A show request made while loading is replayed here. If the last request was to
                // hide, or none came, nothing is built until setMainBtnVisibility is called again.
                loadFinish = true;
                if (showOnFinish) {
                    setMainBtnVisibility(isVisible);
                }
            }
        });
        imgLoader.execute(new String[0]);
    }

    public static void setMainBtnVisibility(boolean visible) {
        isVisible = visible;
        if (mainBtn != null) {
            Log.d("ZenbeNoSDKPlugin", "mainBtn != null");
            if (!mainBtn.IsInitFail()) {
                mainBtn.setShowable(isVisible);
            } else {
                Log.d("ZenbeNoSDKPlugin", "mainBtn init fail");
            }
        } else if (!loadFinish) {
            Log.d("ZenbeNoSDKPlugin", "!loadFinish");
            showOnFinish = isVisible;
        } else {
            Log.d("ZenbeNoSDKPlugin", "buildMenu");
            // buildMenu calls back into this method only when the menu list held an option 0 item
            // that created mainBtn.
            buildMenu();
        }
    }

    private static void buildMenu() {

        MenuActivity.setMenuContent(menuList);

        for (MenuItem item : menuList) {
            // option 0 carries the floating button icon
            if (item.getOption() == GtButtonOption.MAIN_SETTING) {
                // The previous button is detached before each new one is created, so only one
                // stays attached. If several option 0 items are present, the last one wins.
                if (mainBtn != null) {
                    mainBtn.detach();
                }
                mainBtn = new GtFloatingButton(UnityPlayer.currentActivity);
                mainBtn.attach(UnityPlayer.currentActivity, item.getLocalFilePath(), isVisible);
            }
        }
        if (mainBtn != null)
            setMainBtnVisibility(isVisible);
    }

    public static void showMainButton() {
        // Does nothing until buildMenu has created a button.
        if (mainBtn != null) {
            mainBtn.playShowAnim();
        }
    }

    public static void detachMainButton() {
        if (mainBtn != null) {
            mainBtn.detach();
            mainBtn = null;
        }
    }
}
