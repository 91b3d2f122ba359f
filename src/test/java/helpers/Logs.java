package helpers;

import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.shadows.ShadowLog;

/** Reads what the code logged, and what it sent to Unity through the player stand-in. */
public final class Logs {
  private Logs() {}

  /**
   * Messages come in log order. The list is empty if nothing was logged under the tag.
   */
  public static List<String> of(String tag) {
    List<String> messages = new ArrayList<>();
    for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
      messages.add(item.msg);
    }
    return messages;
  }

  /** Each UnitySendMessage as "object.method: text". */
  public static List<String> unity() {
    return of(UnityPlayer.TAG);
  }

  public static String lastUnity() {
    List<String> sent = unity();
    // Null when nothing was sent, so a comparison fails instead of throwing.
    return sent.isEmpty() ? null : sent.get(sent.size() - 1);
  }
}
