/*
 * Menu button whose click only reports the fixed result "FB" to MenuActivity.onMenuResult. Any
 * action taken on that result happens in MenuActivity.
 */
package com.zenbeno.unitysdk.menu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.zenbeno.unitysdk.activity.MenuActivity;
import com.zenbeno.unitysdk.protocol.MenuItem;

public class GtMenuButtonFB extends GtMenuButtonBase {

    public GtMenuButtonFB(Context context, AttributeSet attrs, int defStyleAttr, MenuItem menuItem, int sizeDP) {
        super(context, attrs, defStyleAttr, menuItem, sizeDP);
    }

    @Override
    protected void doClick(View v) {
        MenuActivity.onMenuResult("FB");
    }
}
