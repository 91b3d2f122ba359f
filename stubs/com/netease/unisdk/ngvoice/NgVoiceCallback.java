// Stand-in for the NetEase voice SDK's callback: the events the SDK reports.
package com.netease.unisdk.ngvoice;

public interface NgVoiceCallback {
    void onDownloadFinish(boolean success, String path, String filepath);
    void onUploadFinish(boolean success, String path, String url);
    void onRecordFinish(boolean success, String path, float duration, String token);
    void onPlaybackFinish(boolean success);
    void onRequestPermissions(boolean result);
    void onTranslateFinish(String path, String text);
}
