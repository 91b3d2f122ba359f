/*
 * Builds the floating icon's menu from a static MenuList and sends menu events back to Unity.
 * setMenuContent must be called before the activity is created, because onCreate reads the list
 * and its icon size. Each item becomes a button chosen by its option code, and items with any
 * other code are skipped. The static instance points at the open menu, so static callers can
 * finish it or start URLs from it. hideInstance clears that reference and can bring the floating
 * icon back through MenuWrapper.
 */
package com.zenbeno.unitysdk.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.LinearLayout;

import com.zenbeno.unitysdk.R;
import com.zenbeno.unitysdk.SDKProxyHelper;
import com.zenbeno.unitysdk.menu.GtButtonOption;
import com.zenbeno.unitysdk.menu.GtMenuButtonBase;
import com.zenbeno.unitysdk.menu.GtMenuButtonCloseMenu;
import com.zenbeno.unitysdk.menu.GtMenuButtonFB;
import com.zenbeno.unitysdk.menu.GtMenuButtonInnerURL;
import com.zenbeno.unitysdk.menu.GtMenuButtonOuterURL;
import com.zenbeno.unitysdk.menu.MenuWrapper;
import com.zenbeno.unitysdk.protocol.MenuItem;
import com.zenbeno.unitysdk.protocol.MenuList;
import com.unity3d.player.UnityPlayer;

/**
 * The floating icon's menu: one button per item of option 1 to 4, in the list's order. Results
 * go to Unity's banner and menu object.
 */
public class MenuActivity extends PreventDisposeActivity {

    /**
     * Static, so it is kept across menu activities and read again on each onCreate.
     */
    private static MenuList menuList = null;
    /**
     * Set in onCreate and cleared by hideInstance; openOuterURL starts its intent from this
     * activity, so it needs an open menu.
     */
    private static MenuActivity instance = null;

    public static void setMenuContent(MenuList list) {
        menuList = list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (checkStatus(getLocalClassName())) {
            instance = this;
            setContentView(R.layout.activity_menu);
            LinearLayout content = findViewById(R.id.menuContent);
            for (MenuItem item : menuList) {
                // Every button gets the same size, in dp, taken from the list.
                GtMenuButtonBase button = createButton(item, menuList.getIconSize());
                if (button != null)
                    content.addView(button);
            }
        }
    }

    /**
     * Returns null for an unknown option, which the loop in onCreate skips.
     */
    private GtMenuButtonBase createButton(MenuItem item, int sizeDP) {
        switch (item.getOption()) {
            case GtButtonOption.HIDE_MENU:
                return new GtMenuButtonCloseMenu(this, null, 0, item, sizeDP);
            case GtButtonOption.OPEN_FB:
                return new GtMenuButtonFB(this, null, 0, item, sizeDP);
            case GtButtonOption.OPEN_INNER_URL:
                return new GtMenuButtonInnerURL(this, null, 0, item, sizeDP);
            case GtButtonOption.OPEN_OUTER_URL:
                return new GtMenuButtonOuterURL(this, null, 0, item, sizeDP);
            default:
                return null;
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes the menu and shows the floating icon again.
        hideInstance(true);
    }

    /**
     * Finishes the open menu; true shows the floating icon again.
     */
    public static void hideInstance(boolean showMainButton) {
        // With no menu open, only the floating icon is shown, and only if the caller asked for it.
        if (instance != null) {
            instance.finish();
            instance = null;
        }
        if (showMainButton)
            MenuWrapper.showMainButton();
    }

    public static void onMenuResult(String result) {
        Log.d("ZenbeNoSDKPlugin", "onMenuResult: " + result);
        // Unity receives the raw result string, then the menu closes and the icon comes back.
        UnityPlayer.UnitySendMessage(SDKProxyHelper.SDK_BANNER_MENU_OBJ, "OnMenuResult", result);
        hideInstance(true);
    }

    public static void onMenuHide() {
        // Only tells Unity, with an empty argument; the menu activity is not finished here.
        UnityPlayer.UnitySendMessage(SDKProxyHelper.SDK_BANNER_MENU_OBJ, "OnMenuHide", "");
    }

    public static void openOuterURL(String url) {
        // Opens the URL with a VIEW intent started from the open menu.
        instance.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
