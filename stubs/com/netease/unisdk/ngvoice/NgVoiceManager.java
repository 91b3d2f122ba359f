// Stand-in for the NetEase voice SDK's manager: one per process, keeping the settings and callback
// it is given where the host's side (the recorder) reaches them.
package com.netease.unisdk.ngvoice;

import android.content.Context;

public class NgVoiceManager {
    private static NgVoiceManager instance;
    private NgVoiceSettings voiceSettings;
    private NgVoiceCallback callback;

    public static synchronized NgVoiceManager getInstance(Context context) {
        if (instance == null) {
            instance = new NgVoiceManager();
        }
        return instance;
    }

    public void setVoiceSettings(NgVoiceSettings settings) { voiceSettings = settings; }
    public NgVoiceSettings getVoiceSettings() { return voiceSettings; }
    public void setCallback(NgVoiceCallback callback) { this.callback = callback; }
    public NgVoiceCallback getCallback() { return callback; }
}
