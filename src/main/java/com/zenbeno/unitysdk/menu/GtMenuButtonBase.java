/*
 * Menu button built from a MenuItem: the item's local image, scaled to a square, is drawn above
 * its display name. A click is forwarded to doClick, which does nothing here and is overridden by
 * subclasses such as the close and FB buttons.
 */
package com.zenbeno.unitysdk.menu;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;

import com.zenbeno.unitysdk.common.AndroidUtility;
import com.zenbeno.unitysdk.protocol.MenuItem;

public class GtMenuButtonBase extends Button {
    public GtMenuButtonBase(Context context, AttributeSet attrs, int defStyleAttr, MenuItem menuItem, int sizeDP) {
        super(context, attrs, defStyleAttr);
        buildContent(sizeDP, menuItem.getLocalFilePath(), menuItem.getDisplayName());
    }

    private void buildContent(int sizeDP, String filePath, String displayName) {
        Bitmap bitmap = BitmapFactory.decodeFile(filePath);

        int heightPixels = getResources().getDisplayMetrics().heightPixels;
        int widthPixels = getResources().getDisplayMetrics().widthPixels;
        int DPI = getResources().getDisplayMetrics().densityDpi;
        float scale = getContext().getResources().getDisplayMetrics().density;

        int pixels;
        // Same sizing rule as the floating icon. When half a screen side equals densityDpi, sizeDP
        // is converted by density; otherwise the shorter side, integer-divided by 320, is
        // multiplied by sizeDP.
        if (((widthPixels / 2) - DPI) == 0 || ((heightPixels / 2) - DPI) == 0)
            pixels = (int) (sizeDP * scale + 0.5f);
        else {
            int Diameter;

            if (widthPixels > heightPixels)
                Diameter = heightPixels;
            else if (widthPixels < heightPixels)
                Diameter = widthPixels;
            else
                Diameter = widthPixels;

            pixels = (int) (Diameter / 320 * sizeDP + 0.5f);
            // Text size is set only in this branch. Example: shorter side 1080 at density 3.0
            // gives 1080 * 0.25 / 6 = 45, and 45 / 3 = 15, which setTextSize(float) applies in sp.
            setTextSize((int) ((double) Diameter * 0.25 / 6.0) / scale);
        }

        // maxBitmap recycles the decoded bitmap and returns a new one, so only the resized bitmap
        // is used after this.
        Bitmap resizeBitmap = AndroidUtility.maxBitmap(bitmap, pixels, pixels);
        Drawable drawable = new BitmapDrawable(getResources(), resizeBitmap);

        // Placing the drawable in the top slot puts the image above the text.
        setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
        setGravity(Gravity.CENTER);
        setText(displayName);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                doClick(v);
            }
        });
    }

    protected void doClick(View v) {
    }

}
