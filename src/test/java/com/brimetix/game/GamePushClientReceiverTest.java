/*
 * Sends push broadcasts to the app's receiver and checks which sounds it plays. Before each test,
 * a shadow create listener records every MediaPlayer made, and any data source reports as
 * playable, so a test can count the players and read their state. The ext extra names the sound:
 * an existing asset plays, while a missing asset or an empty value plays nothing.
 */
package com.brimetix.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;

import com.netease.push.utils.NotifyMessage;
import com.netease.pushclient.PushClientReceiver;

import helpers.Logs;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class GamePushClientReceiverTest {
  private final List<ShadowMediaPlayer> players = new ArrayList<>();

  @Before
  public void recordPlayers() {
    // Any data source the receiver opens is playable media of one second.
    ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    ShadowMediaPlayer.setCreateListener((MediaPlayer player, ShadowMediaPlayer shadow) -> players.add(shadow));
  }

  private void push(String ext) {
    Application app = RuntimeEnvironment.getApplication();
    // Sent to this app's own package with title, message and ext extras.
    app.sendBroadcast(new Intent(PushClientReceiver.ACTION_MESSAGE).setPackage(app.getPackageName())
        .putExtra(NotifyMessage.EXTRA_TITLE, "t").putExtra(NotifyMessage.EXTRA_MSG, "m")
        .putExtra(NotifyMessage.EXTRA_EXT, ext));
    // Idling lets the receiver handle the broadcast before the test checks anything.
    shadowOf(Looper.getMainLooper()).idle();
  }

  @Test
  public void pushPlaysTheAssetSoundAfterTheBaseHandling() {
    push("push.ogg");

    // The base receiver logs the message, then exactly one player has been created and started.
    assertTrue(Logs.of("PushClientReceiver").contains("received NotifyMessage{title=t, msg=m, ext=push.ogg}"));
    assertEquals(1, players.size());
    assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
  }

  @Test
  public void missingOrEmptySoundPlaysNothing() {
    push("missing.ogg");
    // A missing asset is reported in a MediaPlayer error log line.
    assertTrue(Logs.of(GamePushClientReceiver.TAG).toString().contains("MediaPlayer error: "));

    push("");
    // The base handling still ran for both pushes, giving two log lines, yet neither push created
    // a player.
    assertEquals(2, Logs.of("PushClientReceiver").size());
    assertTrue(players.isEmpty());
  }
}
