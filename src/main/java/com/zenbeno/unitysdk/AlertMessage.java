/*
 * Shows native Android dialogs over Unity's current activity and reports the user's choice back to
 * Unity through UnitySendMessage. It sends "true" for the confirming button and "false" for the
 * cancel button to the callback method on the game object. Init must run first, because the target
 * name starts empty. ShowMessage and ShowMessageYESNO build platform-themed AlertDialogs via
 * GetTheme, while ShowAlertDialog fills a custom layout.
 */
package com.zenbeno.unitysdk;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v7.view.ContextThemeWrapper;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.unity3d.player.UnityPlayer;

public class AlertMessage
{
	/**
	 * Static, so every instance shares the one target set by the last Init call.
	 */
	private static String UNITY_SEND_GAMEOBJECT = "";
	private static String UNITY_SEND_CALLBACK = "OnAlertMessageResult";


	//Types of action
	public static final int SHOW_ALERT_DIALOG = 0;

	/**
	 * Init for AlertMessage
	 * @param pGameObjectName UnitySendGameObject Name.
	 */
	public void Init(String pGameObjectName) {
		UNITY_SEND_GAMEOBJECT = pGameObjectName;
	}

	/**
	 * Show Message Dialog
     */
	public void ShowMessage(String content, String strOK)
	{
		Log.d(Const.LOG_TAG, "AlertMessage ShowMessage: " + content);
		// Wrapping the activity in a ContextThemeWrapper makes the dialog use the style that
		// GetTheme picks for the running OS version.
		AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(UnityPlayer.currentActivity, GetTheme()));

		builder.setTitle("INFO");
		builder.setMessage(content);
		// This is the only button, so a click can only report "true"; a dialog closed without
		// clicking it sends nothing to Unity.
		builder.setNeutralButton(strOK,
				new Dialog.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Log.d(Const.LOG_TAG, "AlertMessage ShowMessage Click ");
						UnityPlayer.UnitySendMessage(UNITY_SEND_GAMEOBJECT, UNITY_SEND_CALLBACK, "true");
					}
				}
		);

		AlertDialog dialog = builder.create();
		dialog.show();
	}

	public void ShowMessageYESNO(String content, String strOK, String strCancel) {
		Log.d(Const.LOG_TAG, "AlertMessage ShowMessageYESNO: " + content);

		AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(UnityPlayer.currentActivity, GetTheme()));

		builder.setTitle("INFO");
		builder.setMessage(content);
		builder.setPositiveButton(strOK,
				new Dialog.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Log.d(Const.LOG_TAG, "AlertMessage ShowMessageYESNO Click YES");
						UnityPlayer.UnitySendMessage(UNITY_SEND_GAMEOBJECT, UNITY_SEND_CALLBACK, "true");
					}
				}
		);
		// The negative button is the only path that reports "false".
		builder.setNegativeButton(strCancel,
				new Dialog.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Log.d(Const.LOG_TAG, "AlertMessage ShowMessageYESNO Click NO");
						UnityPlayer.UnitySendMessage(UNITY_SEND_GAMEOBJECT, UNITY_SEND_CALLBACK, "false");
					}
				}
		);

		AlertDialog dialog = builder.create();
		dialog.show();
	}


	public void ShowAlertDialog(String title, String content, String strOK, String strCancel){

		// The gt_alert_dialog layout must hold views with the ids alertTitle, alertContent,
		// alertBtnOK and alertBtnCANCEL, or findViewById returns null and the setText calls below
		// throw.
		final Dialog dialog = new Dialog(UnityPlayer.currentActivity, R.style.GTAlertDialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.gt_alert_dialog);

		// Closing the dialog with back or an outside tap dismisses it without calling Unity, so
		// the game gets neither "true" nor "false".
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);

		TextView titleText = dialog.findViewById(R.id.alertTitle);
		titleText.setText(title);

		TextView contentText = dialog.findViewById(R.id.alertContent);
		contentText.setText(content);

		Button btnOK = dialog.findViewById(R.id.alertBtnOK);
		btnOK.setText(strOK);
		btnOK.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0) {
				Log.d(Const.LOG_TAG, "AlertMessage ShowMessageYESNO Click YES");
				// Buttons in a plain Dialog do not close it by themselves, so each click handler
				// dismisses it before it notifies Unity.
				dialog.dismiss();
				UnityPlayer.UnitySendMessage(UNITY_SEND_GAMEOBJECT, UNITY_SEND_CALLBACK, "true");
			}
		});

		Button btnCancel = dialog.findViewById(R.id.alertBtnCANCEL);
		btnCancel.setText(strCancel);
		btnCancel.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0) {
				Log.d(Const.LOG_TAG, "AlertMessage ShowMessageYESNO Click NO");
				dialog.dismiss();
				UnityPlayer.UnitySendMessage(UNITY_SEND_GAMEOBJECT, UNITY_SEND_CALLBACK, "false");
			}
		});


		dialog.show();
	}




	private static int GetTheme(){
		// API 21 (Lollipop) and above gets the light Material dialog theme, and older devices get
		// the Holo dialog theme.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
			return android.R.style.Theme_Material_Light_Dialog;}
		else{
			return android.R.style.Theme_Holo_Dialog;
		}
	}
}
