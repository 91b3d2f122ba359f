/*
 * Runs AndroidTools inside a Robolectric MainActivity to check the calls Unity makes: Init, asset
 * queries and copies, message and progress dialogs, install and browse intents, and device facts.
 * Each test starts the activity first, and the Init test shows that the tools need a current Unity
 * activity. Every test here uses the NestedAssetList shadow. Its assets include data/a.txt holding
 * "alpha" and data/sub/b.txt holding "beta". Messages sent to Unity are read back through
 * Logs.lastUnity in the form "Object.Method: arg".
 */
package com.brimetix.game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Environment;
import android.os.Looper;

import com.unity3d.player.UnityPlayer;

import helpers.Logs;
import helpers.NestedAssetList;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = NestedAssetList.class)
public class AndroidToolsTest {

  private Activity start() {
    // Creates, starts and resumes MainActivity, then returns it.
    return Robolectric.buildActivity(MainActivity.class).setup().get();
  }

  private static String read(File file) throws Exception {
    // Reads a copied file as UTF-8 text so its content can be compared with the asset's.
    return new String(Files.readAllBytes(file.toPath()), "UTF-8");
  }

  /**
   * Takes a DialogInterface button constant, such as BUTTON_POSITIVE.
   */
  private static void click(int button) {
    ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
    // Idles the main looper so work posted by the click handler, such as the Unity message, has
    // run before the test checks it.
    shadowOf(Looper.getMainLooper()).idle();
  }

  @Test
  public void initNeedsTheUnityActivity() {
    // Clears the current Unity activity so that Init finds none.
    UnityPlayer.currentActivity = null;
    assertFalse(new AndroidTools().Init());
    start();
    assertTrue(new AndroidTools().Init());
  }

  @Test
  public void assetChecksTellFoldersFromFiles() {
    start();
    AndroidTools tools = new AndroidTools();
    tools.Init();

    // DataExist is true only for folders: "data" passes, while the file "data/a.txt" and the
    // absent "missing" do not.
    assertTrue(tools.DataExist("data"));
    assertFalse(tools.DataExist("data/a.txt"));
    assertFalse(tools.DataExist("missing"));
    // FileExistEx is the reverse case: true for the file and false for the folder.
    assertTrue(tools.FileExistEx("data/a.txt"));
    assertFalse(tools.FileExistEx("data"));
    // FileExist accepts a folder or a file at any depth, but "data/b.txt" fails because b.txt sits
    // under sub.
    assertTrue(tools.FileExist("data"));
    assertTrue(tools.FileExist("data/sub/b.txt"));
    assertFalse(tools.FileExist("data/b.txt"));
    // The listing gives bare names, with the file a.txt before the folder sub.
    assertArrayEquals(new String[] {"a.txt", "sub"}, tools.GetFolderFiles("data"));
  }

  @Test
  public void copyAssetsCopiesTheTree() throws Exception {
    Activity activity = start();
    File dest = new File(activity.getFilesDir(), "game");
    AndroidTools tools = new AndroidTools();

    // Copies the whole tree, sub folder included, without Init being called.
    tools.CopyAssets("data", dest.getPath());
    assertEquals("alpha", read(new File(dest, "a.txt")));
    assertEquals("beta", read(new File(dest, "sub/b.txt")));
  }

  @Test
  public void copyAssetsShowsAnErrorForAMissingFolder() {
    start();
    new AndroidTools().CopyAssets("missing", "/tmp/unused/");
    // A missing source folder produces an error dialog with this message.
    assertEquals("目录不存在", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
  }

  @Test
  public void copyRoundCopiesEachListedFile() throws Exception {
    Activity activity = start();
    File dest = new File(activity.getFilesDir(), "round");
    // The folders for the listed paths are made in advance; the last case shows CopyAFile returns
    // 0 when the destination folder is missing.
    new File(dest, "data/sub").mkdirs();
    AndroidTools tools = new AndroidTools();

    // Counts the files found under data at every depth, and each is named by its path from the
    // asset root.
    assertEquals(2, tools.BeginCopyDataFiles("data"));
    assertEquals("data/a.txt", tools.GetNeedCopyFileName(0));
    assertEquals("data/sub/b.txt", tools.GetNeedCopyFileName(1));
    // An index past the end gives an empty string instead of throwing.
    assertEquals("", tools.GetNeedCopyFileName(2));
    // Each call copies the next listed file and returns 1. The destination is a prefix with a
    // trailing slash, so data/a.txt lands at round/data/a.txt.
    assertEquals(1, tools.CopyAFile(dest.getPath() + "/"));
    assertEquals(1, tools.CopyAFile(dest.getPath() + "/"));
    tools.EndCopyDataFile();
    assertEquals("alpha", read(new File(dest, "data/a.txt")));
    assertEquals("beta", read(new File(dest, "data/sub/b.txt")));

    File single = new File(activity.getFilesDir(), "one/two/b.txt");
    // The two-argument form copies one asset to an exact path, and one/two is created along the
    // way.
    tools.CopyAFile("data/sub/b.txt", single.getPath());
    assertEquals("beta", read(single));

    AndroidTools noFolder = new AndroidTools();
    noFolder.BeginCopyDataFiles("data");
    // 0 because the "none" folder was never created.
    assertEquals(0, noFolder.CopyAFile(new File(activity.getFilesDir(), "none").getPath() + "/"));
  }

  @Test
  public void messageDialogsSendTheirButtonsDelegate() {
    start();
    AndroidTools tools = new AndroidTools();
    tools.Init();

    // A delegate "Object:Method:arg" becomes the Unity message Loader.OnOk with the argument
    // "again".
    tools.Mess("Title", "Body", "OK", "Loader:OnOk:again");
    AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
    assertEquals("Body", shadowOf(dialog).getMessage().toString());
    assertEquals("Title", shadowOf(dialog).getTitle().toString());
    click(DialogInterface.BUTTON_POSITIVE);
    assertEquals("Loader.OnOk: again", Logs.lastUnity());

    tools.Mess("Title", "Body", "OK", "Loader");
    click(DialogInterface.BUTTON_POSITIVE);
    // The last message is still the earlier one, so a delegate with only an object name sends
    // nothing that changes it.
    assertEquals("Loader.OnOk: again", Logs.lastUnity());

    tools.MessDoubleButton("T", "Sure?", "Yes", "No", "Loader:OnYes", "Loader:OnNo:x");
    click(DialogInterface.BUTTON_POSITIVE);
    // With no third part the argument is empty.
    assertEquals("Loader.OnYes: ", Logs.lastUnity());
    tools.MessDoubleButton("T", "Sure?", "Yes", "No", "Loader:OnYes", "Loader:OnNo:x");
    click(DialogInterface.BUTTON_NEGATIVE);
    // The negative button sends the second delegate, here with the argument "x".
    assertEquals("Loader.OnNo: x", Logs.lastUnity());
  }

  @Test
  public void progressDialogShowsAndCancels() throws Exception {
    start();
    AndroidTools tools = new AndroidTools();
    tools.Init();

    // Called on the main thread, the dialog shows at once.
    tools.ShowProgressDialog("Loading", "Please wait");
    ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
    assertTrue(dialog.isShowing());
    assertEquals("Loading", shadowOf(dialog).getTitle().toString());
    assertEquals("Please wait", shadowOf(dialog).getMessage().toString());
    tools.CancleProgressDialog();
    assertFalse(dialog.isShowing());

    // Called from another thread, both steps reach the dialog only after the main looper is idled.
    // Afterwards the newest dialog has been shown and then cancelled.
    Thread game = new Thread(() -> {
      tools.ShowProgressDialog("Loading", "Again");
      tools.CancleProgressDialog();
    });
    game.start();
    game.join();
    shadowOf(Looper.getMainLooper()).idle();
    assertFalse(ShadowDialog.getLatestDialog().isShowing());
  }

  @Test
  public void installAndOpenUrlStartViewIntents() {
    Activity activity = start();
    AndroidTools tools = new AndroidTools();
    tools.Init();

    tools.InstallApk("/sdcard/update.apk");
    Intent install = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, install.getAction());
    // The path is turned into a file URI and sent with the APK MIME type.
    assertEquals("file:///sdcard/update.apk", install.getDataString());
    assertEquals("application/vnd.android.package-archive", install.getType());
    tools.InstallApp("/sdcard/game.apk");
    assertEquals("file:///sdcard/game.apk", shadowOf(activity).getNextStartedActivity().getDataString());
    tools.OpenUrl("https://example.com/news");
    Intent open = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, open.getAction());
    assertEquals("https://example.com/news", open.getDataString());
  }

  @Test
  public void deviceFacts() {
    Activity activity = start();
    AndroidTools tools = new AndroidTools();

    // Package name and version name come from the app under test.
    assertEquals("com.drarinor.hwtw", tools.GetBundleId());
    assertEquals("1.2.0", tools.GetBundleVersion());
    ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    // The SD card path is reported only while storage is mounted, and it is empty once storage is
    // unmounted.
    assertEquals(Environment.getExternalStorageDirectory().getPath(), tools.GetSDCardPath());
    ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
    assertEquals("", tools.GetSDCardPath());
    assertEquals(0, tools.GetInstallAssetsSDCardSize());

    // -1 before any battery broadcast. After the sticky broadcast with level 45 and scale 100, the
    // result is 45 / 100 = 0.45.
    assertEquals(-1f, tools.GetBatteryLevel(), 0f);
    activity.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
        .putExtra(BatteryManager.EXTRA_LEVEL, 45).putExtra(BatteryManager.EXTRA_SCALE, 100));
    assertEquals(0.45f, tools.GetBatteryLevel(), 0.0001f);
  }
}
