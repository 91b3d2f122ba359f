/*
 * Tests the banner flow. BannerActivity.initBanner takes a reply whose message array lists banners
 * and stores each image, fetched from a local ImageServer, in the app's files folder. startBanner
 * then requests BannerActivity, which shows the banners in showOrder order and opens a banner's
 * clickURL when its image is tapped. Checking "not show today" before closing saves that banner as
 * ignored for later BannerList instances. When no banner is left enabled, the activity finishes at
 * once.
 */
package com.zenbeno.unitysdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.brimetix.game.MainActivity;
import com.zenbeno.unitysdk.R;
import com.zenbeno.unitysdk.SDKProxyHelper;
import com.zenbeno.unitysdk.protocol.BannerList;

import helpers.ImageServer;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class BannerActivityTest {
  private ImageServer server;
  private Activity main;

  @Before
  public void start() throws Exception {
    server = new ImageServer();
    // Runs any AsyncTask work inline on the calling thread, so work started that way has finished
    // before the test looks for files.
    ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    main = Robolectric.buildActivity(MainActivity.class).setup().get();
  }

  @After
  public void stop() {
    // Each test starts its own ImageServer in start. JUnit runs this method even when a test
    // fails, so the server is always closed.
    server.close();
  }

  /**
   * Builds one banner entry in which imageId is ten times the bannerId. The image URL and the
   * click URL both embed the id, so banner 2 gets image id 20 and the file banner2.png.
   */
  private JSONObject banner(long id, int showOrder) throws Exception {
    return new JSONObject().put("bannerId", id).put("showOrder", showOrder).put("imageId", id * 10)
        .put("imageUrl", server.url("/img/banner" + id + ".png")).put("clickURL", "https://game.test/news/" + id);
  }

  /**
   * startBanner only asks MainActivity to start BannerActivity. Robolectric does not launch
   * started activities, so the captured intent is used to build and run it here.
   */
  private BannerActivity open() {
    SDKProxyHelper.instance().startBanner();
    Intent intent = shadowOf(main).getNextStartedActivity();
    return Robolectric.buildActivity(BannerActivity.class, intent).setup().get();
  }

  /**
   * Reads which file the displayed bitmap was decoded from, using the path recorded by the bitmap
   * shadow.
   */
  private static String shownImage(Activity banner) {
    ImageView image = (ImageView) banner.findViewById(R.id.bannerImage);
    return shadowOf(((BitmapDrawable) image.getDrawable()).getBitmap()).getCreatedFromPath();
  }

  @Test
  public void bannersShowInOrderAndNotShowTodayHidesOne() throws Exception {
    // Banner 1 has showOrder 2 and banner 2 has showOrder 1, so banner 2 must be shown first even
    // though it comes later in the array.
    JSONArray banners = new JSONArray().put(banner(1, 2)).put(banner(2, 1));
    BannerActivity.initBanner(new JSONObject().put("result", "0").put("message", banners).toString());
    shadowOf(Looper.getMainLooper()).idle();
    // Stored files are named gt_banner_, then the image id, an underscore and the URL's file name.
    // Banner 2 therefore gives gt_banner_20_banner2.png.
    File first = new File(main.getFilesDir(), "gt_banner_20_banner2.png");
    assertTrue(first.exists());
    assertTrue(new File(main.getFilesDir(), "gt_banner_10_banner1.png").exists());

    BannerActivity activity = open();
    assertEquals(first.getPath(), shownImage(activity));
    activity.findViewById(R.id.bannerImage).performClick();
    assertEquals("https://game.test/news/2", shadowOf(activity).getNextStartedActivity().getDataString());
    ((CheckBox) activity.findViewById(R.id.bannerNotShowToday)).setChecked(true);
    // With the box checked, closing moves on to the next banner instead of finishing. The second
    // close, with no banner left, finishes the activity.
    activity.findViewById(R.id.bannerClose).performClick();
    assertEquals(new File(main.getFilesDir(), "gt_banner_10_banner1.png").getPath(), shownImage(activity));
    activity.findViewById(R.id.bannerClose).performClick();
    assertTrue(activity.isFinishing());

    // A new BannerList over the same array reads the saved ignore list and leaves out banner 2, so
    // only banner 1 remains.
    BannerList later = new BannerList(banners, main);
    assertEquals(1, later.getEnableBanners().size());
    assertEquals(1L, later.getEnableBanners().get(0).getBannerId());
    // A list without banner 2 drops its ignore entry.
    new BannerList(new JSONArray().put(banner(1, 2)), main).saveIgnoreList(main);
    // After that save, the original two-banner array yields both banners again.
    assertEquals(2, new BannerList(banners, main).getEnableBanners().size());
  }

  @Test
  public void noEnabledBannerFinishesAtOnce() throws Exception {
    JSONArray banners = new JSONArray().put(banner(3, 1));
    // The only banner is marked ignored and saved before initBanner, so the activity opened later
    // has nothing to show.
    BannerList list = new BannerList(banners, main);
    list.setIgnoreBanner(3);
    list.saveIgnoreList(main);
    BannerActivity.initBanner(new JSONObject().put("result", "0").put("message", banners).toString());
    shadowOf(Looper.getMainLooper()).idle();

    assertTrue(open().isFinishing());
  }
}
