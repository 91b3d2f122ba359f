/*
 * Drives the floating menu. initMenu takes a reply whose message array holds an icon entry with op
 * 0 plus the menu items, fetches their images from a local ImageServer, and adds a
 * GtFloatingButton to the activity content. Tapping the icon hides it and starts MenuActivity with
 * one button per item. A button may report to Unity, open a URL, or close the menu, and the icon
 * returns when the menu closes without hiding. The test also covers a reply without an icon, a
 * failed reply, dragging to an edge, show toggles, and an icon image that cannot be decoded.
 */
package com.zenbeno.unitysdk.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.brimetix.game.MainActivity;
import com.zenbeno.unitysdk.R;
import com.zenbeno.unitysdk.SDKProxyHelper;
import com.zenbeno.unitysdk.activity.MenuActivity;

import helpers.ImageServer;
import helpers.Logs;

import java.io.File;
import java.time.Duration;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class FloatingMenuTest {
  private Activity main;
  private GtFloatingButton icon;

  /**
   * Builds one menu entry whose imageId is 100 plus op and whose image path embeds op. opParam
   * carries a URL, or for the icon entry a value.
   */
  private static JSONObject item(ImageServer server, int op, int order, String name, String param) throws Exception {
    return new JSONObject().put("op", op).put("order", order).put("name", name).put("opParam", param)
        .put("imageId", 100 + op).put("imageUrl", server.url("/img/menu" + op + ".png"));
  }

  /**
   * Advances the main looper clock by the given time, so animations and delayed posts within that
   * time run.
   */
  private static void idle(int millis) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
  }

  /**
   * Sends one synthetic touch, with event times of 0, straight to the icon.
   */
  private void touch(int action, float x, float y) {
    icon.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
  }

  /**
   * A down and an up at the same point count as a tap. After 300 ms the icon is INVISIBLE and
   * MenuActivity has been requested, and the test then builds it from the captured intent.
   */
  private ViewGroup openMenu() {
    touch(MotionEvent.ACTION_DOWN, icon.getX() + 5, icon.getY() + 5);
    touch(MotionEvent.ACTION_UP, icon.getX() + 5, icon.getY() + 5);
    idle(300);
    assertEquals(View.INVISIBLE, icon.getVisibility());
    MenuActivity menu = Robolectric.buildActivity(MenuActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    return (ViewGroup) menu.findViewById(R.id.menuContent);
  }

  /**
   * Clicks every child whose text equals name, then lets 300 ms pass. Each child is cast to Button
   * before its text is read, so every child must be a Button.
   */
  private static void click(ViewGroup menu, String name) {
    for (int i = 0; i < menu.getChildCount(); i++) {
      if (((Button) menu.getChildAt(i)).getText().toString().equals(name)) {
        menu.getChildAt(i).performClick();
      }
    }
    idle(300);
  }

  @Test
  public void floatingMenuOpensItsActionsAndDocks() throws Exception {
    try (ImageServer server = new ImageServer()) {
      // Runs any AsyncTask work inline, so anything started that way has finished by the next
      // idle.
      ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
      main = Robolectric.buildActivity(MainActivity.class).setup().get();
      SDKProxyHelper.initBannerAndMenuObject("Menu");
      SDKProxyHelper.instance().toggleMenu(true);
      ViewGroup content = (ViewGroup) main.findViewById(android.R.id.content);
      int children = content.getChildCount();
      // A reply with no op 0 entry adds no icon, so the content child count stays the same.
      JSONArray noIcon = new JSONArray().put(item(server, GtButtonOption.OPEN_FB, 1, "FB", ""));
      SDKProxyHelper.initMenu(new JSONObject().put("result", "0").put("message", noIcon).toString());
      idle(600);
      assertEquals(children, content.getChildCount());

      // The item orders are FB 1, Inner 2, Outer 3 and Close 4, yet the expected button order
      // below is Inner, Outer, Close, FB.
      JSONArray items = new JSONArray().put(item(server, 0, 0, "icon", "60"))
          .put(item(server, GtButtonOption.HIDE_MENU, 4, "Close", ""))
          .put(item(server, GtButtonOption.OPEN_FB, 1, "FB", ""))
          .put(item(server, GtButtonOption.OPEN_INNER_URL, 2, "Inner", "https://game.test/inner"))
          .put(item(server, GtButtonOption.OPEN_OUTER_URL, 3, "Outer", "https://game.test/outer"));
      SDKProxyHelper.initMenu(new JSONObject().put("result", "0").put("message", items).toString());
      idle(600);

      // The icon is taken as the last child added to content.
      icon = (GtFloatingButton) content.getChildAt(content.getChildCount() - 1);
      assertEquals(View.VISIBLE, icon.getVisibility());

      ViewGroup menu = openMenu();
      String[] names = new String[menu.getChildCount()];
      for (int i = 0; i < names.length; i++) {
        names[i] = ((Button) menu.getChildAt(i)).getText().toString();
      }
      assertEquals("[Inner, Outer, Close, FB]", java.util.Arrays.toString(names));
      // FB sends its name as OnMenuResult, and the icon is visible again afterwards.
      click(menu, "FB");
      assertEquals("Menu.OnMenuResult: FB", Logs.lastUnity());
      assertEquals(View.VISIBLE, icon.getVisibility());

      // The inner URL item sends its opParam URL to Unity as OnMenuResult.
      click(openMenu(), "Inner");
      assertEquals("Menu.OnMenuResult: https://game.test/inner", Logs.lastUnity());

      menu = openMenu();
      click(menu, "Outer");
      // The outer URL item starts an activity from the menu with the URL as its data.
      assertEquals("https://game.test/outer", shadowOf((Activity) menu.getContext()).getNextStartedActivity().getDataString());
      // Close asks for confirmation in a dialog. Cancel finishes the menu and brings the icon
      // back. OK, below, finishes it, sends OnMenuHide with an empty payload and leaves the icon
      // hidden.
      click(menu, "Close");
      ShadowDialog.getLatestDialog().findViewById(R.id.alertBtnCANCEL).performClick();
      idle(300);
      assertTrue(((Activity) menu.getContext()).isFinishing());
      assertEquals(View.VISIBLE, icon.getVisibility());

      menu = openMenu();
      click(menu, "Close");
      ShadowDialog.getLatestDialog().findViewById(R.id.alertBtnOK).performClick();
      idle(300);
      assertTrue(((Activity) menu.getContext()).isFinishing());
      assertEquals("Menu.OnMenuHide: ", Logs.lastUnity());
      assertEquals(View.INVISIBLE, icon.getVisibility());

      SDKProxyHelper.instance().toggleMenu(true);
      idle(600);
      // A reply with result "1" still leaves a menu of the four earlier items.
      SDKProxyHelper.initMenu(new JSONObject().put("result", "1").toString());
      menu = openMenu();
      assertEquals(4, menu.getChildCount());
      ((Activity) menu.getContext()).onBackPressed();
      idle(300);
      assertEquals(View.VISIBLE, icon.getVisibility());

      // maxX is the right-most x the icon can take inside content. Dragging right by 60% of it and
      // releasing must dock the icon at maxX, within half a pixel.
      float maxX = content.getWidth() - icon.getWidth() - 1;
      touch(MotionEvent.ACTION_DOWN, icon.getX(), icon.getY());
      touch(MotionEvent.ACTION_MOVE, icon.getX() + maxX * 0.6f, icon.getY());
      touch(MotionEvent.ACTION_UP, icon.getX() + maxX * 0.6f, icon.getY());
      assertEquals(maxX, icon.getX(), 0.5f);

      // setShowable runs on a separate thread that is joined before the looper idles. The hide is
      // checked only after 600 ms of main-looper time.
      Thread engine = new Thread(() -> icon.setShowable(false));
      engine.start();
      engine.join();
      idle(600);
      assertEquals(View.INVISIBLE, icon.getVisibility());
      // toggleMenu(true) shows the icon again and toggleMenu(false) hides it, each taking effect
      // after idling.
      SDKProxyHelper.instance().toggleMenu(true);
      idle(600);
      assertEquals(View.VISIBLE, icon.getVisibility());
      SDKProxyHelper.instance().toggleMenu(false);
      idle(600);
      assertEquals(View.INVISIBLE, icon.getVisibility());
    }
  }

  /**
   * Native graphics mode makes bitmap decoding real. The file at this path is never created, so
   * attach must mark the button as failed.
   */
  @Test
  @GraphicsMode(GraphicsMode.Mode.NATIVE)
  public void anIconThatCannotBeDecodedFailsTheInit() {
    main = Robolectric.buildActivity(MainActivity.class).setup().get();
    GtFloatingButton button = new GtFloatingButton(main);
    button.attach(main, new File(main.getFilesDir(), "gone.png").getPath(), true);
    assertTrue(button.IsInitFail());
  }
}
