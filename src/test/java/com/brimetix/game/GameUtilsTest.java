/*
 * Tests GameUtils' static helpers with a started MainActivity: copying text to the clipboard,
 * requesting permissions with the result reported to Unity, and the safe area width.
 */
package com.brimetix.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import helpers.Logs;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameUtilsTest {
  /**
   * The result message lists these names, each followed by "-".
   */
  private static final String[] PERMISSIONS = {"android.permission.CAMERA", "android.permission.RECORD_AUDIO"};

  private Activity start() {
    return Robolectric.buildActivity(MainActivity.class).setup().get();
  }

  @Test
  public void copiesTextToClipboard() {
    Activity activity = start();
    GameUtils.CopyTextToClipboard("invite code 42");

    ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
    assertEquals("invite code 42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
  }

  @Test
  public void grantedPermissionsAreReportedAtOnce() {
    Activity activity = start();
    shadowOf(activity.getApplication()).grantPermissions(PERMISSIONS);

    // With both permissions already granted, the reply comes at once and starts with "1==".
    GameUtils.RequestPermissions(PERMISSIONS, true);
    assertEquals("PermissionCallback.OnPermissionResult: 1==" + PERMISSIONS[0] + "-" + PERMISSIONS[1] + "-",
        Logs.lastUnity());
  }

  @Test
  public void deniedPermissionsAreReportedAfterTheRequest() {
    Activity activity = start();

    // When the permissions are not granted, a request activity is started.
    GameUtils.RequestPermissions(PERMISSIONS, true);
    Intent request = shadowOf(activity).getNextStartedActivity();
    // The request activity is built from the started intent, and both permissions are denied with
    // -1.
    Activity asking = Robolectric.buildActivity(com.yanzhenjie.permission.PermissionActivity.class, request).setup().get();
    asking.onRequestPermissionsResult(1, PERMISSIONS, new int[] {-1, -1});
    // One second of idling lets the result reach Unity; it starts with "0==".
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

    assertEquals("PermissionCallback.OnPermissionResult: 0==" + PERMISSIONS[0] + "-" + PERMISSIONS[1] + "-",
        Logs.lastUnity());
  }

  @Test
  public void safeAreaIsTheStatusBarOnlyWithANotch() {
    Activity activity = start();
    // Without the notch feature the width is 0.
    assertEquals(0, GameUtils.GetSafeAreaWidth());

    // With this system feature declared, the width equals the status bar height read from the
    // system dimension.
    shadowOf(activity.getPackageManager()).setSystemFeature("com.oppo.feature.screen.heteromorphism", true);
    int statusBar = activity.getResources().getDimensionPixelSize(
        activity.getResources().getIdentifier("status_bar_height", "dimen", "android"));
    assertTrue(statusBar > 0);
    assertEquals(statusBar, GameUtils.GetSafeAreaWidth());
  }
}
