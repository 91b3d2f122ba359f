/*
 * Drives AlertMessage and the plugin helpers under Robolectric, using the Logs helper to read what
 * was sent. Each dialog the alert shows is answered by a simulated button press. The answer must
 * arrive as OnAlertMessageResult to the object named in Init: true for the neutral, positive or OK
 * button, and false for the negative or cancel button. The plugin's toast and log calls are
 * checked through Robolectric's toast shadow and the log tag.
 */
package com.zenbeno.unitysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import com.brimetix.game.MainActivity;

import helpers.Logs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AlertMessageTest {
  /**
   * JUnit builds a new test object for every test method, so each test gets its own AlertMessage,
   * initialised afresh in start.
   */
  private final AlertMessage alert = new AlertMessage();

  @Before
  public void start() {
    Robolectric.buildActivity(MainActivity.class).setup();
    alert.Init("Alerts");
  }

  /**
   * Presses one button of the most recent AlertDialog. It then drains the main looper so that any
   * work the click handler posted has run before the caller reads Logs.
   */
  private static void click(int button) {
    ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
    shadowOf(Looper.getMainLooper()).idle();
  }

  @Test
  public void infoAndYesNoDialogsSendTheAnswer() {
    alert.ShowMessage("Saved", "OK");
    assertEquals("Saved", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    click(DialogInterface.BUTTON_NEUTRAL);
    assertEquals("Alerts.OnAlertMessageResult: true", Logs.lastUnity());

    // The yes/no dialog is shown twice because a clicked AlertDialog button dismisses its dialog.
    // Each showing checks the answer of one button.
    alert.ShowMessageYESNO("Quit?", "Yes", "No");
    click(DialogInterface.BUTTON_NEGATIVE);
    assertEquals("Alerts.OnAlertMessageResult: false", Logs.lastUnity());
    alert.ShowMessageYESNO("Quit?", "Yes", "No");
    click(DialogInterface.BUTTON_POSITIVE);
    assertEquals("Alerts.OnAlertMessageResult: true", Logs.lastUnity());
  }

  @Test
  public void customAlertDialogShowsItsTextsAndCloses() {
    alert.ShowAlertDialog("Notice", "Server busy", "Retry", "Later");
    Dialog dialog = ShadowDialog.getLatestDialog();
    assertEquals("Notice", ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString());
    assertEquals("Server busy", ((TextView) dialog.findViewById(R.id.alertContent)).getText().toString());
    Button ok = (Button) dialog.findViewById(R.id.alertBtnOK);
    Button cancel = (Button) dialog.findViewById(R.id.alertBtnCANCEL);
    assertEquals("Retry", ok.getText().toString());
    assertEquals("Later", cancel.getText().toString());

    // No looper idle is run here, so the custom dialog's buttons must close it and report their
    // answer synchronously within the click.
    cancel.performClick();
    assertFalse(dialog.isShowing());
    assertEquals("Alerts.OnAlertMessageResult: false", Logs.lastUnity());
    // A fresh dialog is needed for the OK case because the cancel click has already closed the
    // first one.
    alert.ShowAlertDialog("Notice", "Server busy", "Retry", "Later");
    ShadowDialog.getLatestDialog().findViewById(R.id.alertBtnOK).performClick();
    assertEquals("Alerts.OnAlertMessageResult: true", Logs.lastUnity());
  }

  @Test
  public void pluginToastsAndLogs() {
    // toast runs through the plugin's instance, while log is a static call. Its text is expected
    // under Const.LOG_TAG.
    ZenbeNoSDKPlugin.instance().toast("Welcome back");
    assertEquals("Welcome back", ShadowToast.getTextOfLatestToast());
    ZenbeNoSDKPlugin.log("hello log");
    assertTrue(Logs.of(Const.LOG_TAG).contains("hello log"));
  }
}
