package com.zenbeno.unitysdk.protocol;

import android.net.Uri;

import org.json.JSONObject;

/**
 * An item with an image to download: its id and URL from JSON, and the local file once it is
 * downloaded.
 */
public class ImageItem {
    /**
     * Boxed, but always set from optLong, so never null.
     */
    private Long imageId;
    private String imageUrl;
    private Uri localFilePath;

    public ImageItem(JSONObject json) {
        // Missing fields don't throw: an absent imageId becomes 0.
        imageId = json.optLong("imageId");
        imageUrl = json.optString("imageUrl");
    }

    public Long getImageId() {
        return imageId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setLocalFilePath(Uri localFilePath) {
        this.localFilePath = localFilePath;
    }

    /**
     * The downloaded file's path, or null before a download succeeded.
     */
    public String getLocalFilePath() {
        return localFilePath == null ? null : localFilePath.getPath();
    }
}
