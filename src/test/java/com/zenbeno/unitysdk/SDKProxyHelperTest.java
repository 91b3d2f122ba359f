/*
 * Exercises SDKProxyHelper and the MainActivity lifecycle hooks around it. The areas covered are
 * message and progress dialogs, the language table loaded by setLang, web-view dialogs moved on
 * pause and resume, file-chooser results, push intents passed to the Firebase messaging service,
 * and the HTTP proxy property cleared on destroy. Each test first sets up a MainActivity, and the
 * helper shows its dialogs on that activity. The i18n table and the web-view manager's dialog list
 * persist after the calls that change them, so tests read them back after later calls.
 */
package com.zenbeno.unitysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.ValueCallback;
import android.widget.TextView;

import com.brimetix.game.MainActivity;
import com.google.firebase.messaging.MessageForwardingService;
import com.onevcat.uniwebview.AndroidPlugin;
import com.onevcat.uniwebview.UniWebViewDialog;
import com.onevcat.uniwebview.UniWebViewManager;
import com.unity3d.player.UnityPlayer;
import com.zenbeno.unitysdk.common.i18n;

import helpers.Logs;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SDKProxyHelperTest {
  private final SDKProxyHelper helper = SDKProxyHelper.instance();

  /**
   * Robolectric's setup() runs the activity through create, start, resume and visible. Each test
   * calls it before any helper method.
   */
  private ActivityController<MainActivity> start() {
    return Robolectric.buildActivity(MainActivity.class).setup();
  }

  @Test
  public void messageDialogsCallTheirListeners() {
    start();
    final List<String> clicked = new ArrayList<>();
    DialogInterface.OnClickListener ok = (dialog, which) -> clicked.add("ok");
    DialogInterface.OnClickListener cancel = (dialog, which) -> clicked.add("cancel");

    helper.showMsg("Title", "Body", ok);
    AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
    // Called with a listener only, showMsg supplies its own positive label. It also leaves the
    // negative button present but GONE, so the dialog shows a single button.
    assertEquals("確定", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
    assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
    dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

    helper.msgDialog("T", "M", "Go", "Stop", ok, cancel);
    dialog = ShadowAlertDialog.getLatestAlertDialog();
    assertEquals("Stop", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
    // Each listener runs once per click, so after both dialogs the list reads ok, then cancel.
    dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(List.of("ok", "cancel"), clicked);

    // Once the helper's activity is finishing, showMsg must not create a dialog, so the latest
    // alert is still the previous one.
    SDKProxyHelper.getActivity().finish();
    helper.showMsg("Late", "Not shown");
    assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
  }

  @Test
  public void setLangReplacesTheTextsAndKeepsThemOnBadInput() {
    Activity activity = start().get();
    // setLang reads a JSON object holding message.map, and every key in that map becomes a text
    // that i18n.get returns.
    SDKProxyHelper.setLang("{\"message\":{\"map\":{\"greet\":\"Hello\",\"bye\":\"Bye\"}}}");
    assertEquals("Hello", i18n.get(activity, "greet"));

    // Neither a message without a map nor input that is not JSON changes the table. The earlier
    // "bye" entry survives, and the failure is written under the ZenbeNoSDKPlugin log tag.
    SDKProxyHelper.setLang("{\"message\":{\"other\":1}}");
    SDKProxyHelper.setLang("not json");
    assertEquals("Bye", i18n.get(activity, "bye"));
    assertTrue(Logs.of("ZenbeNoSDKPlugin").toString().contains("setLang: Value not of type"));

    // A valid map replaces the whole table instead of merging into it. "bye" is absent from the
    // new map, so it now yields an empty string.
    SDKProxyHelper.setLang("{\"message\":{\"map\":{\"greet\":\"Hi\"}}}");
    assertEquals("Hi", i18n.get(activity, "greet"));
    assertEquals("", i18n.get(activity, "bye"));
  }

  @Test
  public void progressDialogShowsRetitlesAndForwardsFocus() {
    Activity activity = start().get();
    SDKProxyHelper.setLang("{\"message\":{\"map\":{\"wait\":\"Please wait\",\"buy\":\"Buying\"}}}");

    // The argument is an i18n key looked up in the table just loaded, so "wait" is shown as
    // "Please wait".
    helper.showProgressDialog("wait");
    android.app.Dialog dialog = ShadowDialog.getLatestDialog();
    TextView text = (TextView) dialog.findViewById(R.id.textView);
    assertEquals("Please wait", text.getText().toString());
    // A second call while the dialog is up reuses the same dialog and only swaps its text.
    helper.showProgressDialog("buy");
    assertSame(dialog, ShadowDialog.getLatestDialog());
    assertEquals("Buying", text.getText().toString());

    // Losing window focus is logged to the Unity player as false. A screen-on broadcast then
    // reports true, but only after the looper has delivered the broadcast.
    dialog.onWindowFocusChanged(false);
    assertEquals("windowFocusChanged: false", lastPlayerEvent());
    activity.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals("windowFocusChanged: true", lastPlayerEvent());

    // Dismissing closes the dialog that both showProgressDialog calls shared.
    helper.dismissProgressDialog();
    assertFalse(dialog.isShowing());
  }

  /**
   * Returns the newest entry logged under UnityPlayer.TAG. With no entries, get(-1) throws
   * IndexOutOfBoundsException.
   */
  private static String lastPlayerEvent() {
    List<String> events = Logs.of(UnityPlayer.TAG);
    return events.get(events.size() - 1);
  }

  @Test
  public void pauseAndResumeMoveWebViewDialogs() {
    ActivityController<MainActivity> controller = start();
    UniWebViewDialog webView = new UniWebViewDialog();
    // The dialog is placed straight into the manager's showing list, so the activity's pause and
    // resume hooks have a dialog to move.
    UniWebViewManager.Instance().getShowingWebViewDialogs().add(webView);

    controller.pause();
    assertFalse(webView.isForeground());
    // Resume does not bring the dialog forward at once. It becomes foreground only after 200 ms of
    // delayed looper work has run.
    controller.resume();
    assertFalse(webView.isForeground());
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    assertTrue(webView.isForeground());
    // Empties the list so that the dialog added here does not stay in the manager once this test
    // ends.
    UniWebViewManager.Instance().getShowingWebViewDialogs().clear();
  }

  @Test
  public void fileChooserResultAnswersAndClearsTheCallbacks() {
    MainActivity activity = start().get();
    final List<Object> answers = new ArrayList<>();
    ValueCallback<Uri[]> many = value -> answers.add(value == null ? null : value[0]);
    Uri picked = Uri.parse("content://pick/1");

    // Three results arrive with the file-chooser request code. A result with data answers both
    // callbacks with the picked URI. An OK result without data answers with the stored camera
    // photo path. A cancel answers null.
    AndroidPlugin._uploadCallback = many;
    AndroidPlugin._uploadMessages = answers::add;
    activity.onActivityResult(19238467, Activity.RESULT_OK, new Intent().setData(picked));
    AndroidPlugin._uploadCallback = many;
    AndroidPlugin._cameraPhotoPath = "file:///photo.jpg";
    activity.onActivityResult(19238467, Activity.RESULT_OK, null);
    AndroidPlugin._uploadCallback = many;
    activity.onActivityResult(19238467, Activity.RESULT_CANCELED, null);

    // The expected list holds two picked entries, one per callback, then the photo path, then
    // null. _uploadCallback is set again before every call, and after the last call all three
    // statics must be null.
    assertEquals(Arrays.asList(picked, picked, Uri.parse("file:///photo.jpg"), null), answers);
    assertNull(AndroidPlugin._uploadCallback);
    assertNull(AndroidPlugin._uploadMessages);
    assertNull(AndroidPlugin._cameraPhotoPath);
  }

  @Test
  public void newIntentGoesToFirebaseAndDestroyClearsTheProxy() {
    ActivityController<MainActivity> controller = start();
    // A new intent carrying google.message_id must be passed to MessageForwardingService as a
    // RECEIVE action, keeping its extras and its data URI.
    controller.newIntent(new Intent().setData(Uri.parse("app://push")).putExtra("google.message_id", "m1"));
    Intent service = shadowOf(controller.get()).getNextStartedService();
    assertEquals(MessageForwardingService.class.getName(), service.getComponent().getClassName());
    assertEquals("com.google.android.c2dm.intent.RECEIVE", service.getAction());
    assertEquals("m1", service.getStringExtra("google.message_id"));
    assertEquals("app://push", service.getDataString());

    // The proxy host is set just before teardown, so the test can observe destroy removing it.
    System.setProperty("http.proxyHost", "10.0.0.1");
    controller.pause().stop().destroy();
    assertNull(System.getProperty("http.proxyHost"));
  }
}
