/*
 * Checks that RecorderUtils.initRecord sets up a voice manager with the given settings and turns
 * on debug logging. Each voice callback must reach Unity as one OnCallback message to the object
 * named at init. The message joins the callback's arguments with "==" in a fixed order and writes
 * booleans as 1 or 0. A second init keeps the same manager and only changes the receiving object.
 */
package com.brimetix.n2slg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.brimetix.game.MainActivity;
import com.netease.unisdk.ngvoice.NgVoiceCallback;
import com.netease.unisdk.ngvoice.NgVoiceManager;
import com.netease.unisdk.ngvoice.log.NgLog;

import helpers.Logs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RecorderUtilsTest {

  @Test
  public void voiceEventsReachUnityInTheirFieldOrder() {
    Robolectric.buildActivity(MainActivity.class).setup();
    RecorderUtils.initRecord("VoiceA", 60, "http://voice", "ua", "u1", "host", "u2", "keep");
    NgVoiceManager manager = RecorderUtils.getVoiceManager();

    assertTrue(NgLog.isDebug);
    assertEquals(60, manager.getVoiceSettings().maxDuration);
    assertEquals("keep", manager.getVoiceSettings().keep_type);

    NgVoiceCallback callback = manager.getCallback();
    // The message order differs from the call order. For this call the duration 2.5 comes first,
    // then the success flag true as 1, then the path and the token.
    callback.onRecordFinish(true, "/r.amr", 2.5f, "tok");
    assertEquals("VoiceA.OnCallback: onRecordFinish==2.5==1==/r.amr==tok", Logs.lastUnity());
    callback.onDownloadFinish(false, "/p", "f.amr");
    assertEquals("VoiceA.OnCallback: onDownloadFinish==f.amr==/p==0", Logs.lastUnity());
    callback.onTranslateFinish("/p", "hello");
    assertEquals("VoiceA.OnCallback: onTranslateFinish==hello==/p==1", Logs.lastUnity());
    callback.onUploadFinish(true, "/p", "http://u");
    assertEquals("VoiceA.OnCallback: onUploadFinish==/p==http://u==1", Logs.lastUnity());
    callback.onPlaybackFinish(true);
    assertEquals("VoiceA.OnCallback: onPlaybackFinish==1", Logs.lastUnity());
    callback.onRequestPermissions(false);
    assertEquals("VoiceA.OnCallback: onRequestPermissions==0", Logs.lastUnity());

    // After re-initialising with VoiceB, the manager and the callback are still the objects from
    // the first init. Yet the next event is addressed to VoiceB, so the receiver name is read each
    // time an event fires.
    RecorderUtils.initRecord("VoiceB", 30, "u", "ua", "u1", "h", "t", "k");
    assertSame(manager, RecorderUtils.getVoiceManager());
    callback.onPlaybackFinish(false);
    assertEquals("VoiceB.OnCallback: onPlaybackFinish==0", Logs.lastUnity());
  }
}
