/*
 * Checks that MainActivity sets up its push client, SDK layers and app status on creation. It also
 * checks that lifecycle, result, permission and back events reach each layer, reading their log
 * lines through Logs.of with each layer's tag. A new intent is logged only when it carries push
 * message extras.
 */
package com.brimetix.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.res.Configuration;

import com.netease.push.utils.NotifyMessage;
import com.netease.pushclient.PushManager;
import com.zenbeno.unitysdk.common.AppStatusManager;

import helpers.Logs;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

  @Test
  public void startInitsPushAndSdk() {
    Robolectric.buildActivity(MainActivity.class).setup();

    // Creation logs the device id, the receiver logs the same id as its registration id, and the
    // push service is started.
    assertTrue(Logs.of(MainActivity.TAG).contains("devId=" + PushManager.getDevId()));
    assertTrue(Logs.of(GamePushClientReceiver.TAG).contains("regId:" + PushManager.getDevId()));
    assertTrue(Logs.of("PushManager").contains("startService"));
    // Setup moves the shared app status to 2.
    assertEquals(2, AppStatusManager.getInstance().getAppStatus());
  }

  @Test
  public void lifecycleReachesBridgeSdkManagerAndSdkHelper() {
    ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
    MainActivity activity = controller.get();

    // Runs a full cycle from resumed back to resumed, so that pause, stop, restart, start and
    // resume each log.
    controller.pause().stop().restart().start().resume();
    Configuration landscape = new Configuration(activity.getResources().getConfiguration());
    landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
    // The orientation change is logged together with the landscape constant's value.
    controller.configurationChange(landscape);
    // Request code 42 should appear in both the bridge and the helper logs.
    activity.onActivityResult(42, 0, null);
    activity.onRequestPermissionsResult(7, new String[] {"p"}, new int[] {0});
    activity.onBackPressed();
    // Destroy comes last so that ntDestroy is logged.
    controller.pause().stop().destroy();

    List<String> bridge = Logs.of("UnisdkNtGmBridge");
    assertTrue(bridge.contains("ntOnPause"));
    assertTrue(bridge.contains("ntOnResume"));
    assertTrue(bridge.contains("ntOnActivityResult:42"));
    assertTrue(bridge.contains("ntDestroy"));
    List<String> sdk = Logs.of("SdkMgr");
    // Each event name is also the assertion message, so a failure names the event that is missing.
    for (String event : new String[] {"handleOnPause", "handleOnResume", "handleOnStop", "handleOnRestart",
        "handleOnBackPressed", "handleOnConfigurationChanged: " + Configuration.ORIENTATION_LANDSCAPE}) {
      assertTrue(event, sdk.contains(event));
    }
    assertTrue(Logs.of("PushManager").contains("onRequestPermissionsResult: 7"));
    List<String> helper = Logs.of("ZenbeNoSDKPlugin");
    assertTrue(helper.contains("onPause"));
    assertTrue(helper.contains("onResume"));
    assertTrue(helper.contains("42"));
  }

  @Test
  public void newIntentLogsOnlyPushPayloads() {
    ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();

    // A plain VIEW intent carries no push extras and is not logged.
    controller.newIntent(new Intent(Intent.ACTION_VIEW));
    assertFalse(Logs.of(MainActivity.TAG).toString().contains("new intent"));

    // Title, message and ext are logged together on one line.
    controller.newIntent(new Intent().putExtra(NotifyMessage.EXTRA_TITLE, "Hi")
        .putExtra(NotifyMessage.EXTRA_MSG, "Come back").putExtra(NotifyMessage.EXTRA_EXT, "push.ogg"));
    assertTrue(Logs.of(MainActivity.TAG).contains("new intent title:Hi msg:Come back ext:push.ogg"));
  }
}
