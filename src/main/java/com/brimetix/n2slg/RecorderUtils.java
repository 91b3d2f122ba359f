/*
 * Bridges the voice SDK to Unity. initRecord configures the voice manager and registers a callback
 * that turns each SDK event into a "=="-joined string sent to a Unity object's OnCallback method.
 * The target object name lives in the static _callback. Until initRecord runs, events go to the
 * default name rather than the one the caller chose.
 */
package com.brimetix.n2slg;

import android.util.Log;

import com.netease.unisdk.ngvoice.NgVoiceCallback;
import com.netease.unisdk.ngvoice.NgVoiceManager;
import com.netease.unisdk.ngvoice.NgVoiceSettings;
import com.netease.unisdk.ngvoice.log.NgLog;
import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Field;

public class RecorderUtils {

  static String _callback = "RecorderCallbackMessage";
  static String TAG = "Unity";
  static final String _join = "==";

  public static void unity3dSendMessage(String msg) {
    Log.i(TAG,"sending msg: " + msg);
    UnityPlayer.UnitySendMessage(_callback, "OnCallback", msg);
  }

  /**
   * Also turns on the voice SDK's debug logging by writing its static isDebug field through
   * reflection; if the field is missing or inaccessible, only a log line results and setup
   * continues.
   */
  public static void initRecord(String callback,int maxDuration, String url, String useragent, String uid, String host,String tousers,String keep_type) {
    _callback = callback;
    try {
      Field f = NgLog.class.getDeclaredField("isDebug");
      f.setAccessible(true);
      f.set(null, true);
    } catch (NoSuchFieldException e) {
      Log.i(TAG, e.toString());
    }catch (IllegalAccessException e) {
      Log.i(TAG, e.toString());
    }

    NgVoiceManager voiceManager = NgVoiceManager.getInstance(UnityPlayer.currentActivity);
    NgVoiceSettings voiceSettings = new NgVoiceSettings();
    //总录音时间
    voiceSettings.maxDuration = maxDuration;
    voiceSettings.url = url;
    voiceSettings.useragent = useragent;
    voiceSettings.uid = uid;
    voiceSettings.host = host;
    voiceSettings.tousers = tousers;
    voiceSettings.keep_type = keep_type;

    voiceManager.setVoiceSettings(voiceSettings);
    voiceManager.setCallback(new NgVoiceCallback() {

      @Override
      public void onDownloadFinish(boolean success, String path, String filepath) {
        Log.i(TAG, "[onDownloadFinish] " + success);
        // Field order differs per event: download puts filepath before path, while record sends
        // duration, flag, path and token, e.g. "onRecordFinish==2.5==1==p==t".
        String msg = "onDownloadFinish"+_join+filepath+_join+path+_join+(success? 1:0);
        unity3dSendMessage(msg);
      }

      @Override
      public void onUploadFinish(boolean success, String path, String url) {
        Log.i(TAG, "[onUploadFinish] " + success);
        String msg = "onUploadFinish"+_join+path+_join+url+_join+(success? 1:0);
        unity3dSendMessage(msg);
      }

      @Override
      public void onRecordFinish(boolean success, String path, float duration,
          String token) {
        Log.i(TAG, "[onRecordFinish] " + path+":"+duration+":"+token);
        String msg = "onRecordFinish"+_join+duration+_join+(success? 1:0)+_join+path+_join+token;
        unity3dSendMessage(msg);
      }

      @Override
      public void onPlaybackFinish(boolean success) {
        Log.i(TAG, "[onPlaybackFinish] " + success);
        // Success flags are encoded as 1 or 0, e.g. "onPlaybackFinish==1".
        String msg = "onPlaybackFinish"+_join +(success? 1:0);
        unity3dSendMessage(msg);
      }


      @Override
      public void onRequestPermissions(boolean result) {
        Log.i(TAG, "permissions:" + result);
        String msg = "onRequestPermissions"+_join+(result? 1:0);
        unity3dSendMessage(msg);

      }

      @Override
      public void onTranslateFinish(String path, String text) {
        Log.i(TAG, "[onTranslateFinish] " + path+_join+text);
        // The SDK gives no success flag for translation, so the last field is always 1.
        String msg = "onTranslateFinish"+_join+text+_join+path+_join+(1);
        unity3dSendMessage(msg);
      }
    });
  }


  /**
   * Returns the manager for the current Unity activity, obtained the same way initRecord gets it.
   */
  public static NgVoiceManager getVoiceManager() {
    return NgVoiceManager.getInstance(UnityPlayer.currentActivity);
  }
}
