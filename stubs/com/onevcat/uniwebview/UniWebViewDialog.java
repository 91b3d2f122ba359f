// Stand-in for UniWebView's web view dialog: it only tracks whether it is in the foreground.
package com.onevcat.uniwebview;

public class UniWebViewDialog {
    private boolean foreground = true;

    public void goForeGround() { foreground = true; }
    public void goBackGround() { foreground = false; }
    public boolean isForeground() { return foreground; }
}
