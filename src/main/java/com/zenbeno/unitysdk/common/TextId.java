/*
 * Keys into the locale table stored by i18n, not display text. Callers pass them to i18n.get,
 * which returns an empty string when the current table lacks the key.
 */
package com.zenbeno.unitysdk.common;

public class TextId {
    /**
     * General
     **/
    public static String cancel = "MobileSDK.Client.Cancel";
    public static String close_menu_title = "MobileSDK.Client.close_menu_title";
    public static String close_menu_notify = "MobileSDK.Client.close_menu_notify";

    public static String gt_sign_in = "MobileSDK.Client.gt_sign_in";
    public static String gt_sign_in_google_why = "MobileSDK.Client.gt_sign_in_google_why";
    public static String ok = "MobileSDK.Client.Ok";
    public static String signin_other_error = "MobileSDK.Client.Android.signin_other_error";
    public static String not_show_today = "MobileSDK.Client.NotShowToday";
}
