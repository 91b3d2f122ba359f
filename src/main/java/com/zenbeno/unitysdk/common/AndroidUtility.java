package com.zenbeno.unitysdk.common;

import android.graphics.Bitmap;

public class AndroidUtility {
    /**
     * Scales to fit inside maxWidth by maxHeight while keeping the aspect ratio. For example,
     * 200x100 into 60x60 gives rate 0.3 and a 60x30 result. The input bitmap is recycled, so
     * callers must not use bm afterwards.
     */
    public static Bitmap maxBitmap(Bitmap bm, int maxWidth, int maxHeight) {
        int width = bm.getWidth();
        int height = bm.getHeight();

        float wRate = (float) maxWidth / width;
        float hRate = (float) maxHeight / height;
        float rate = Math.min(wRate, hRate);

        int newWidth = (int) (width * rate);
        int newHeight = (int) (height * rate);
        Bitmap resizedBitmap = Bitmap.createScaledBitmap(bm, newWidth, newHeight, false);
        // The copy is made before the recycle, so the result never shares pixels with the recycled
        // input.
        Bitmap r = resizedBitmap.copy(Bitmap.Config.ARGB_8888, false);
        bm.recycle();

        return r;
    }
}
