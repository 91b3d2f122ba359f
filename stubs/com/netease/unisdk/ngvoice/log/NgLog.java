// Stand-in for the NetEase voice SDK's logger: only its debug switch.
package com.netease.unisdk.ngvoice.log;

public class NgLog {
    public static boolean isDebug = false;
}
