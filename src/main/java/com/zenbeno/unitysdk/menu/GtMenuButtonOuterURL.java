/*
 * Menu button that, when clicked, passes the URL held in its menu item's operation parameter to
 * MenuActivity.openOuterURL; only the receiving MenuActivity method differs from the inner URL
 * button.
 */
package com.zenbeno.unitysdk.menu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.zenbeno.unitysdk.activity.MenuActivity;
import com.zenbeno.unitysdk.protocol.MenuItem;

public class GtMenuButtonOuterURL extends GtMenuButtonBase
{
    String webURL;

    public GtMenuButtonOuterURL(Context context, AttributeSet attrs, int defStyleAttr, MenuItem item, int sizeDP)
    {
        super(context, attrs, defStyleAttr, item, sizeDP);
        webURL = item.getOpParam();
    }

    @Override
    protected void doClick(View view) {
        MenuActivity.openOuterURL(webURL);
    }
}
