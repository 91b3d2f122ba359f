/*
 * Shows a non-cancelable dialog with one translated line of text, and reports focus to the SDK
 * helper while it is up. Focus changes of the dialog window and screen-on/off broadcasts both go
 * to onNotifyUnityWindowFocusChanged, so the helper hears false when the screen locks and true
 * when it lights again. The screen receiver is registered on the helper's activity in show and
 * removed in dismiss, so each show needs a matching dismiss.
 */
package com.zenbeno.unitysdk.ui;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.widget.TextView;

import com.zenbeno.unitysdk.R;
import com.zenbeno.unitysdk.SDKProxyHelper;
import com.zenbeno.unitysdk.common.i18n;

public class GtProgressDialog extends Dialog {
	private String title;
	SDKProxyHelper sdkHelper;
	private ScreenStatusReceiver screenStatusReceiver;

	private GtProgressDialog(Context context, String title) {
        super(context, R.style.Theme_AppCompat_Dialog);
        this.title = title;
        sdkHelper = SDKProxyHelper.instance();
    }
	
	/**
	 * The title is passed through i18n.get before it is stored, and back-key or outside-touch
	 * cancel is turned off, so only dismiss closes the dialog.
	 */
	public static GtProgressDialog create(Context context, String title) {
		title = i18n.get(context, title);
		GtProgressDialog dialog = new GtProgressDialog(context, title);
		
		dialog.setCancelable(false);
		return dialog;
	}
	
	/**
	 * Looks up the text view of the inflated layout, so this works only after onCreate has run,
	 * which happens on the first show; before that the lookup finds no text view.
	 */
	public void SetTitle(String title) {
		this.title = i18n.get(SDKProxyHelper.getActivity(), title);
		TextView textView = findViewById(R.id.textView);
		textView.setText(this.title);
		
	}

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

		// A red window background with the white text set below.
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.RED));
        setContentView(R.layout.gt_progress_dialog);
        TextView textView = findViewById(R.id.textView);
		textView.setTextColor(Color.WHITE);

        textView.setText(title);
        
    }

	@Override
	public void show()
	{
		// A new receiver is registered on each show and replaces the one of an earlier show;
		// dismiss must follow a show, or unregister throws for an unknown receiver.
		if (screenStatusReceiver != null)
			SDKProxyHelper.getActivity().unregisterReceiver(screenStatusReceiver);
		screenStatusReceiver =new ScreenStatusReceiver();
		IntentFilter screenStatusIF = new IntentFilter();
		screenStatusIF.addAction(screenStatusReceiver.SCREEN_ON);
		screenStatusIF.addAction(screenStatusReceiver.SCREEN_OFF);
		SDKProxyHelper.getActivity().registerReceiver(screenStatusReceiver, screenStatusIF);
		super.show();
	}

	@Override
	public void dismiss()
	{
		SDKProxyHelper.getActivity().unregisterReceiver(screenStatusReceiver);
		screenStatusReceiver = null;
		super.dismiss();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

		sdkHelper.onNotifyUnityWindowFocusChanged(hasFocus);
	}
	

	public class ScreenStatusReceiver extends BroadcastReceiver {
		String SCREEN_ON = "android.intent.action.SCREEN_ON";
		String SCREEN_OFF = "android.intent.action.SCREEN_OFF";

		@Override
		public void onReceive(Context context, Intent intent) {
			// Screen on maps to focus true and screen off to false; any other action is ignored.
			if (SCREEN_ON.equals(intent.getAction())) {
				sdkHelper.onNotifyUnityWindowFocusChanged(true);
				// 亮屏幕时
			} else if (SCREEN_OFF.equals(intent.getAction())) {
				sdkHelper.onNotifyUnityWindowFocusChanged(false);
				// 锁屏时
			}
		}
	}

}
