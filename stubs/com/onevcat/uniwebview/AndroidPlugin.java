// Stand-in for UniWebView's plug-in: the file-chooser state that the game's activity answers.
package com.onevcat.uniwebview;

import android.net.Uri;
import android.webkit.ValueCallback;

public class AndroidPlugin {
    public static String _cameraPhotoPath;
    public static ValueCallback<Uri[]> _uploadCallback;
    public static ValueCallback<Uri> _uploadMessages;
}
