package com.zenbeno.unitysdk.common;

/**
 * Process-wide app status: -1 in a fresh process (killed and restored), 2 once the player activity
 * has set up the SDK.
 */
public class AppStatusManager {
    private static AppStatusManager instance = null;
    private int appStatus = -1;

    /**
     * Created on first use and held only in memory, so a restored process starts again at -1.
     */
    public static AppStatusManager getInstance() {
        if (instance == null)
            instance = new AppStatusManager();
        return instance;
    }

    public void setAppStatus(int appStatus) {
        this.appStatus = appStatus;
    }

    public int getAppStatus() {
        return appStatus;
    }
}
