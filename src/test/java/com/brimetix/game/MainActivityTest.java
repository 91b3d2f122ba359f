package com.brimetix.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.netease.pushclient.PushManager;
import com.zenbeno.unitysdk.common.AppStatusManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

  @Test
  public void startInitsPushAndSdk() {
    Robolectric.buildActivity(MainActivity.class).setup();

    boolean devIdLogged = false;
    for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(MainActivity.TAG)) {
      devIdLogged |= item.msg.equals("devId=" + PushManager.getDevId());
    }
    assertTrue(devIdLogged);
    assertEquals(2, AppStatusManager.getInstance().getAppStatus());
  }
}
