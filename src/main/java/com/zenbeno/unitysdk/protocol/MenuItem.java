/*
 * Menu entry read from JSON on top of the ImageItem fields. It holds a display name, a sort order,
 * an operation code "op" and its parameter, which is an icon size for option 0 and a URL for the
 * URL buttons.
 */
package com.zenbeno.unitysdk.protocol;

import org.json.JSONObject;

public class MenuItem extends ImageItem implements Comparable<MenuItem> {
    private String displayName;
    private int order;
    private int option;
    private String opParam;

    public MenuItem(JSONObject json) {
        super(json);
        displayName = json.optString("name");
        order = json.optInt("order");
        option = json.optInt("op");
        opParam = json.optString("opParam");
    }

    @Override
    public int compareTo(MenuItem other) {
        return this.order - other.order;
    }

    public String getDisplayName() {
        return displayName;
    }

    public int getOrder() {
        return order;
    }

    /**
     * The only field with a setter. MenuList uses it to push one item to the end before sorting.
     */
    public void setOrder(int order) {
        this.order = order;
    }

    public int getOption() {
        return option;
    }

    public String getOpParam() {
        return opParam;
    }
}
