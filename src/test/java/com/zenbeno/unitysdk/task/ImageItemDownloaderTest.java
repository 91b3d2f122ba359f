/*
 * Runs ImageItemDownloader synchronously against a local ImageServer and checks how it manages the
 * activity's files directory. Local files are expected to be named prefix_id_name. The existing
 * gt_test_1_a.png is therefore reused for item 1 without a request, and item 3 is downloaded to
 * gt_test_3_c.png. gt_test_9_old.png has the prefix but no listed id, so it is deleted, while
 * other.png, which lacks the prefix, is kept. Item 2's 404 leaves its path null, yet item 3 and
 * the completion callback still run.
 */
package com.zenbeno.unitysdk.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.brimetix.game.MainActivity;
import com.zenbeno.unitysdk.protocol.ImageItem;
import com.zenbeno.unitysdk.protocol.ImageItemList;

import helpers.ImageServer;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class ImageItemDownloaderTest {

  @Test
  public void reusesKeptFilesDropsStaleOnesAndGoesOnAfterAFailure() throws Exception {
    try (ImageServer server = new ImageServer()) {
      // Runs the task's background step on the calling thread, so idling the main looper
      // afterwards finishes both the task and its callback.
      ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
      Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
      File dir = activity.getFilesDir();
      File kept = new File(dir, "gt_test_1_a.png");
      File stale = new File(dir, "gt_test_9_old.png");
      File other = new File(dir, "other.png");
      // Empty files suffice: the kept file is reused even though it has zero bytes.
      assertTrue(kept.createNewFile() && stale.createNewFile() && other.createNewFile());
      JSONArray items = new JSONArray()
          .put(new JSONObject().put("imageId", 1).put("imageUrl", server.url("/img/a.png")))
          .put(new JSONObject().put("imageId", 2).put("imageUrl", server.url("/gone/b.png")))
          .put(new JSONObject().put("imageId", 3).put("imageUrl", server.url("/img/c.png")));
      ImageItemList<ImageItem> list = new ImageItemList<>(items, ImageItem.class);
      // A one-element array, because a lambda cannot assign a captured local boolean.
      final boolean[] done = {false};

      new ImageItemDownloader(activity, list, "gt_test", () -> done[0] = true).execute();
      shadowOf(Looper.getMainLooper()).idle();

      assertTrue(done[0]);
      // Zero requests for a.png shows that item 1 came from the kept file.
      assertEquals(0, server.requests("/img/a.png"));
      assertEquals(kept.getPath(), list.get(0).getLocalFilePath());
      assertEquals(1, server.requests("/gone/b.png"));
      assertNull(list.get(1).getLocalFilePath());
      assertEquals(new File(dir, "gt_test_3_c.png").getPath(), list.get(2).getLocalFilePath());
      assertTrue(new File(list.get(2).getLocalFilePath()).length() > 0);
      assertFalse(stale.exists());
      assertTrue(other.exists());
    }
  }
}
