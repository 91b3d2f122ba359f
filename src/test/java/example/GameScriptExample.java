package example;

import com.brimetix.game.EnvironmentSDK;
import com.brimetix.game.MainActivity;
import com.zenbeno.unitysdk.SDKProxyHelper;
import com.zenbeno.unitysdk.share.SocialWorker;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Plays the game scripts' part: starts the game's activity, calls a few plug-in entry points the
 * way a Unity script does, and prints what comes back through UnitySendMessage.
 * Run with: mvn test -Dtest=GameScriptExample
 */
@RunWith(RobolectricTestRunner.class)
public class GameScriptExample {

  @Test
  public void playGameScripts() {
    // The game's activity is set up before any plug-in call, as it would be when scripts run.
    Robolectric.buildActivity(MainActivity.class).setup();

    // initSDK comes first so the reviews below are not answered as uninitialized.
    EnvironmentSDK.initSDK("game", "secret");
    System.out.println("reviewWords(hello) -> " + EnvironmentSDK.reviewWords("hello", "1", "world"));
    System.out.println("reviewNickname(cheater) -> " + EnvironmentSDK.reviewNickname("cheater"));
    EnvironmentSDK.ntGMPageInit("role-1");
    EnvironmentSDK.ntOpenGMPage("");
    new SocialWorker().Init("ShareObject");
    new SocialWorker().createChooser("Game", "Play with me", new String[] {"example.com"}, "");
    System.out.println("hasPermission(CAMERA) -> " + SDKProxyHelper.instance().hasPermission("android.permission.CAMERA"));

    // Every UnitySendMessage is logged under this tag, so this prints them in the order they were
    // sent.
    for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(UnityPlayer.TAG)) {
      System.out.println("UnitySendMessage " + item.msg);
    }
  }
}
