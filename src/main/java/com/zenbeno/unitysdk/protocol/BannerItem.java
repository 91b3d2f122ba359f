/*
 * Banner entry read from JSON on top of the ImageItem fields and sorted by showOrder. The enable
 * flag is not read from JSON; BannerList sets it from its ignore list.
 */
package com.zenbeno.unitysdk.protocol;

import org.json.JSONObject;

public class BannerItem extends ImageItem implements Comparable<BannerItem> {
    private long bannerId;
    private int showOrder;
    private String clickURL;
    private boolean enable;

    public BannerItem(JSONObject json) {
        super(json);
        // Missing keys fall back to 0 from optLong and optInt, and to the empty string from
        // optString.
        bannerId = json.optLong("bannerId");
        showOrder = json.optInt("showOrder");
        clickURL = json.optString("clickURL");
    }

    @Override
    public int compareTo(BannerItem other) {
        // Ascending showOrder: comparing 2 with 5 gives -3, so the banner with order 2 sorts
        // first.
        return this.showOrder - other.showOrder;
    }

    public long getBannerId() {
        return bannerId;
    }

    public int getShowOrder() {
        return showOrder;
    }

    public void setShowOrder(int showOrder) {
        this.showOrder = showOrder;
    }

    public String getClickURL() {
        return clickURL;
    }

    public void setClickURL(String clickURL) {
        this.clickURL = clickURL;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }
}
