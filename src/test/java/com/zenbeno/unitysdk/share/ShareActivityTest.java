/*
 * Robolectric tests of the share flow. SocialWorker.createChooser starts ShareActivity for a
 * result from the game activity, and the test rebuilds ShareActivity from that captured intent. It
 * then clicks a cell of the activity's chooser dialog grid or cancels the dialog. Each test first
 * registers fake ACTION_SEND text/plain handlers, because both the chooser's contents and the
 * reported codes depend on which apps are present. The test checks what Unity is told through the
 * logged UnitySendMessage lines that Logs reads back.
 */
package com.zenbeno.unitysdk.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.widget.GridView;

import com.brimetix.game.MainActivity;
import com.zenbeno.unitysdk.R;

import helpers.Logs;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {
  /**
   * Shared by all the helpers. start() registers it as "Share", and every Unity line asserted
   * below begins with that name.
   */
  private final SocialWorker worker = new SocialWorker();
  private Activity main;
  /**
   * Set by share(), so a test can hand ShareActivity's result back to main as the reply to this
   * exact request.
   */
  private Intent request;

  @Before
  public void start() {
    // setup() takes the game activity to the resumed state; it is the activity whose started
    // intents share() inspects.
    main = Robolectric.buildActivity(MainActivity.class).setup().get();
    worker.Init("Share");
  }

  /**
   * Makes the shadow package manager answer a plain-text ACTION_SEND query with this package and
   * activity, so the code sees the app as a possible sender.
   */
  private void install(String packageName, String activityName) {
    ResolveInfo info = new ResolveInfo();
    info.activityInfo = new ActivityInfo();
    info.activityInfo.packageName = packageName;
    info.activityInfo.name = activityName;
    info.activityInfo.applicationInfo = new ApplicationInfo();
    info.activityInfo.applicationInfo.packageName = packageName;
    shadowOf(main.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), info);
  }

  private ShareActivity share(String imagePath) {
    worker.createChooser("Game", "Join me", new String[] {"game.test/invite", "game.test/other"}, imagePath);
    // If createChooser started nothing, Robolectric returns null here and this line throws a
    // NullPointerException.
    request = shadowOf(main).getNextStartedActivityForResult().intent;
    return Robolectric.buildActivity(ShareActivity.class, request).setup().get();
  }

  private static GridView grid() {
    // Robolectric's latest dialog is the chooser, and its grid holds one cell per offered app.
    return (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.chooseView);
  }

  private static void pick(int position) {
    GridView grid = grid();
    // A view is built for the position because performItemClick hands it to the listener. The
    // position doubles as the id.
    grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
    // Runs the main-thread work the click posted, so that finishing and results have happened
    // before the asserts.
    shadowOf(Looper.getMainLooper()).idle();
  }

  @Test
  public void noSenderOrNoLinksIsReported() {
    // No installed sender gives code 1. Once LINE is installed, null links give code 2 instead.
    worker.createChooser("Game", "Join me", new String[] {"game.test"}, "");
    assertEquals("Share.OnSocialWorkerResult: 1", Logs.lastUnity());
    install("jp.naver.line.android", "jp.naver.line.android.SelectChat");
    worker.createChooser("Game", "Join me", null, "");
    assertEquals("Share.OnSocialWorkerResult: 2", Logs.lastUnity());
  }

  @Test
  public void pickedAppGetsTheTextAndImageThroughTheGame() {
    // Three senders are installed, but the grid is expected to offer only one. The intent that
    // main starts later belongs to com.whatsapp, so that is the offered app.
    install("com.whatsapp", "com.whatsapp.ContactPicker");
    install("com.tencent.mm", "com.tencent.mm.ui.tools.AddFavoriteUI");
    install("com.example.notes", "com.example.notes.Share");
    File image = new File(main.getFilesDir(), "shot.png");

    ShareActivity activity = share(image.getPath());
    assertEquals(1, grid().getAdapter().getCount());
    pick(0);
    assertTrue(activity.isFinishing());
    // The same result code is fed back to main below, together with the result intent.
    assertEquals(10003, shadowOf(activity).getResultCode());
    Intent result = shadowOf(activity).getResultIntent();
    assertEquals("Game Join me http://game.test/invite", result.getStringExtra(Intent.EXTRA_TEXT));
    assertEquals(Uri.fromFile(image), result.getParcelableExtra(Intent.EXTRA_STREAM));
    assertEquals("image/*", result.getType());

    // Delivering the result as Android would makes main start the picked package and report 0 to
    // Unity.
    shadowOf(main).receiveResult(request, 10003, result);
    assertEquals("com.whatsapp", shadowOf(main).getNextStartedActivity().getComponent().getPackageName());
    assertEquals("Share.OnSocialWorkerResult: 0", Logs.lastUnity());

    // A second share with no image still returns the same text, but with no EXTRA_STREAM.
    activity = share("");
    pick(0);
    result = shadowOf(activity).getResultIntent();
    assertEquals("Game Join me http://game.test/invite", result.getStringExtra(Intent.EXTRA_TEXT));
    assertNull(result.getParcelableExtra(Intent.EXTRA_STREAM));
  }

  @Test
  public void facebookIsReportedAndCancelSendsNothing() {
    // Facebook as the only sender: picking it is expected to finish the activity and report code
    // 3.
    install("com.facebook.katana", "com.facebook.katana.ShareHandler");

    ShareActivity activity = share("");
    pick(0);
    assertTrue(activity.isFinishing());
    assertEquals("Share.OnSocialWorkerResult: 3", Logs.lastUnity());

    activity = share("");
    // Cancelling the dialog finishes the activity but adds no Unity line, so the count stays at
    // the single code 3 message.
    ShadowDialog.getLatestDialog().cancel();
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(activity.isFinishing());
    assertEquals(1, Logs.unity().size());
  }
}
