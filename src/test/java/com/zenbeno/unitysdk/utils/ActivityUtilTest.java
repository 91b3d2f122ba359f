/*
 * Checks that ActivityUtil.nextActivityForResult starts the given activity for a result carrying
 * the caller's request code, here 7. It passes null as the third argument and reads the code back
 * from the shadow of the starting activity.
 */
package com.zenbeno.unitysdk.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.brimetix.game.MainActivity;
import com.zenbeno.unitysdk.activity.PermissionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ActivityUtilTest {

  @Test
  public void nextActivityForResultSendsTheCallersRequestCode() {
    Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    ActivityUtil.nextActivityForResult(activity, PermissionActivity.class, null, 7);
    assertEquals(7, shadowOf(activity).getNextStartedActivityForResult().requestCode);
  }
}
