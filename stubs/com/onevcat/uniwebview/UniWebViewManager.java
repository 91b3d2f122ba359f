// Stand-in for UniWebView's manager: the list of web view dialogs that are showing.
package com.onevcat.uniwebview;

import java.util.ArrayList;

public class UniWebViewManager {
    private static final UniWebViewManager INSTANCE = new UniWebViewManager();
    private final ArrayList<UniWebViewDialog> showingDialogs = new ArrayList<>();

    public static UniWebViewManager Instance() {
        return INSTANCE;
    }

    public ArrayList<UniWebViewDialog> getShowingWebViewDialogs() {
        return showingDialogs;
    }
}
