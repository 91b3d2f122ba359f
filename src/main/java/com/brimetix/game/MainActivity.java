/*
 * A Unity activity that relays Android lifecycle events to several SDK layers and sets up push
 * messaging. Each override calls the superclass first, then forwards the event to SDKProxyHelper,
 * UnisdkNtGmBridge and SdkMgr in that order, though not every hook reaches all three. Stop, back,
 * restart and configuration changes go only to SdkMgr, while activity results and destroy skip it.
 */
package com.brimetix.game;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.netease.ntunisdk.base.SdkMgr;
import com.netease.ntunisdk.unisdk4UnityPlugin.AndroidPlugin;
import com.netease.push.utils.NotifyMessage;
import com.netease.pushclient.PushManager;
import com.netease.unisdk.gmbridge.UnisdkNtGmBridge;
import com.zenbeno.unitysdk.SDKProxyHelper;

public class MainActivity extends AndroidPlugin {
  public static final String TAG = "NGPush_" + MainActivity.class.getSimpleName();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    SDKProxyHelper.instance().onCreate(mUnityPlayer);

    // Push init reports back through the callback; the push service starts only on success, and a
    // failure is just logged.
    PushManager.init(this, new PushManager.PushManagerCallback() {
      @Override
      public void onInitSuccess() {
        Log.i(TAG, "onInitSuccess");

        PushManager.startService();
        String devId = PushManager.getDevId();
        Log.d(TAG,"devId="+devId);
      }

      @Override
      public void onInitFailed(String msg) {
        Log.e(TAG, "onInitFailed:" + msg);
      }
    });
  }

  @SuppressLint("Override")
  public void onRequestPermissionsResult(int requestCode, String[] permissions,
      int[] grantResults) {
    // Permission results go only to the push manager; the superclass handler is not called.
    PushManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
  }


  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    SDKProxyHelper.instance().onNewIntent(intent);

    // getFrom yields null for intents without a push notification, and those are ignored once the
    // SDK proxy has seen them.
    NotifyMessage notifyMessage = NotifyMessage.getFrom(intent);
    if (notifyMessage != null) {
      onPushNotification(notifyMessage);
    }
  }

  /**
   * Only logs the notification's title, message and extra data; nothing is passed on to Unity.
   */
  private void onPushNotification(NotifyMessage notifyMessage) {
    Log.d(TAG, "new intent title:" + notifyMessage.getTitle()
        + " msg:" + notifyMessage.getMsg()
        + " ext:" + notifyMessage.getExt());
  }

  public void onPause() {
    super.onPause();
    SDKProxyHelper.instance().onPause();
    UnisdkNtGmBridge.ntOnPause();
    SdkMgr.getInst().handleOnPause();
  }
  public void onResume() {
    super.onResume();
    SDKProxyHelper.instance().onResume();
    UnisdkNtGmBridge.ntOnResume();
    SdkMgr.getInst().handleOnResume();
  }
  public void onStop() {
    super.onStop();
    SdkMgr.getInst().handleOnStop();
  }

  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    SDKProxyHelper.instance().onActivityResult(requestCode, resultCode, data);
    UnisdkNtGmBridge.ntOnActivityResult(requestCode, resultCode, data);
  }


  public void onDestroy() {
    super.onDestroy();
    SDKProxyHelper.instance().onDestroy();
    UnisdkNtGmBridge.ntDestroy();
  }
  public void onBackPressed() {
    super.onBackPressed();
    SdkMgr.getInst().handleOnBackPressed();
  }
  public void onRestart() {
    super.onRestart();
    SdkMgr.getInst().handleOnRestart();
  }
  public void onConfigurationChanged(Configuration conf) {
    super.onConfigurationChanged(conf);
    SdkMgr.getInst().handleOnConfigurationChanged(conf);
  }

  // 与 onResume 相同的恢复处理
  public void ntOnResume() {
    super.onResume();
    UnisdkNtGmBridge.ntOnResume();
    SdkMgr.getInst().handleOnResume();
  }
}
