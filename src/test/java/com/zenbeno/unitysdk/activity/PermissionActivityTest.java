/*
 * Checks the runtime-permission bridge. hasPermission answers 0 for a granted permission and 2 for
 * one not granted. askPermission starts PermissionActivity, which requests the permission, reports
 * the answer as AskPermissionFromNative to the object set by initPermissionObject, and then
 * finishes. With the app status set to -1, the activity finishes without requesting anything.
 */
package com.zenbeno.unitysdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.brimetix.game.MainActivity;
import com.zenbeno.unitysdk.SDKProxyHelper;
import com.zenbeno.unitysdk.common.AppStatusManager;

import helpers.Logs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class PermissionActivityTest {
  private static final String CAMERA = Manifest.permission.CAMERA;

  /**
   * Sets up MainActivity and names "Perms" as the Unity object that receives permission answers.
   */
  private Activity start() {
    Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    SDKProxyHelper.initPermissionObject("Perms");
    return main;
  }

  /** Opens the permission activity as askPermission does, and answers its request. */
  private PermissionActivity ask(Activity main, int[] grantResults) {
    SDKProxyHelper.instance().askPermission(CAMERA);
    Intent intent = shadowOf(main).getNextStartedActivity();
    PermissionActivity activity = Robolectric.buildActivity(PermissionActivity.class, intent).setup().get();
    ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
    assertEquals(CAMERA, request.requestedPermissions[0]);
    // The answer goes through onRequestPermissionsResult. An empty grant array is paired with an
    // empty permission array, the form Android uses when a request is interrupted.
    activity.onRequestPermissionsResult(request.requestCode, grantResults.length == 0 ? new String[0] : request.requestedPermissions, grantResults);
    assertTrue(activity.isFinishing());
    return activity;
  }

  @Test
  public void hasPermissionTellsGrantedFromDenied() {
    Activity main = start();
    // Robolectric starts with the permission not granted, which reports 2. After it is granted on
    // the application shadow, the result is 0.
    assertEquals(2, SDKProxyHelper.instance().hasPermission(CAMERA));
    shadowOf(main.getApplication()).grantPermissions(CAMERA);
    assertEquals(0, SDKProxyHelper.instance().hasPermission(CAMERA));
  }

  @Test
  public void askPermissionReportsEachAnswer() {
    Activity main = start();
    // A granted answer reports 0.
    ask(main, new int[] {PackageManager.PERMISSION_GRANTED});
    assertEquals("Perms.AskPermissionFromNative: 0", Logs.lastUnity());

    // The rationale flag separates the two denial codes: a denial with a rationale to show reports
    // 2, and a denial without one reports 3.
    shadowOf(main.getPackageManager()).setShouldShowRequestPermissionRationale(CAMERA, true);
    ask(main, new int[] {PackageManager.PERMISSION_DENIED});
    assertEquals("Perms.AskPermissionFromNative: 2", Logs.lastUnity());

    shadowOf(main.getPackageManager()).setShouldShowRequestPermissionRationale(CAMERA, false);
    ask(main, new int[] {PackageManager.PERMISSION_DENIED});
    assertEquals("Perms.AskPermissionFromNative: 3", Logs.lastUnity());

    // The rationale flag is still false here, yet the empty result reports 2, not 3.
    ask(main, new int[0]);
    assertEquals("Perms.AskPermissionFromNative: 2", Logs.lastUnity());
  }

  @Test
  public void restoredProcessFinishesWithoutAsking() {
    // With the status at -1, setup alone finishes the activity, and no permission request is ever
    // recorded.
    AppStatusManager.getInstance().setAppStatus(-1);
    PermissionActivity activity = Robolectric.buildActivity(PermissionActivity.class,
        new Intent().putExtra("permission", CAMERA)).setup().get();
    assertTrue(activity.isFinishing());
    assertEquals(null, shadowOf(activity).getLastRequestedPermission());
  }
}
