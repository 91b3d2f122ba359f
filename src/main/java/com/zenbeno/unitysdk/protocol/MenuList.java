/*
 * Sorted menu list. The option 0 item supplies the icon size, and the remaining items sort by
 * order after the lowest-ordered one is moved last.
 */
package com.zenbeno.unitysdk.protocol;

import com.zenbeno.unitysdk.menu.GtButtonOption;

import java.util.Collections;

import org.json.JSONArray;

public class MenuList extends ImageItemList<MenuItem> {

    int iconSize;

    public MenuList(JSONArray jsonArray) {
        super(jsonArray, MenuItem.class);

        int minOrder = Integer.MAX_VALUE;
        MenuItem minItem = null;

        for (MenuItem item: this) {
            if (item.getOption() == GtButtonOption.MAIN_SETTING) {
                // parseInt throws on a non-numeric parameter, and the exception leaves the
                // constructor.
                iconSize = Integer.parseInt(item.getOpParam());
            } else {
                if (item.getOrder() < minOrder) {
                    minOrder = item.getOrder();
                    minItem = item;
                }
            }
        }

        // the item with the smallest order is moved to the end
        if (minItem != null) {
            // Example: orders 1, 2, 3 become MAX, 2, 3 and sort as 2, 3, then the former 1.
            minItem.setOrder(Integer.MAX_VALUE);
        }

        Collections.sort(this);
    }

    public int getIconSize() {
        return iconSize;
    }
}
