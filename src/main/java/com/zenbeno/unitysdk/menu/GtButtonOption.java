/*
 * Integer codes 0 to 4 naming the kinds of action a menu button can take.
 */
package com.zenbeno.unitysdk.menu;

public class GtButtonOption {
    public static final int MAIN_SETTING = 0;
    public static final int HIDE_MENU = 1;
    public static final int OPEN_FB = 2;
    public static final int OPEN_INNER_URL = 3;
    public static final int OPEN_OUTER_URL = 4;
}
