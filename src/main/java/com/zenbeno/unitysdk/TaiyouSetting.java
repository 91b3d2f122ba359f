/*
 * Keeps one static test-mode switch, true until setTestMode turns it off.
 */
package com.zenbeno.unitysdk;

public class TaiyouSetting {

    static private Boolean test_mode = true;

    public static void setTestMode(boolean mode) {
        test_mode = mode;
    }

    public static boolean isTestMode(){
        return test_mode;
    }
}
