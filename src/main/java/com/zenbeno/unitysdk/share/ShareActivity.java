/*
 * Shows a dialog grid of icons for installed activities that accept a plain-text ACTION_SEND,
 * limited to the ShareApp packages and minus the excluded activities. The dialog is rebuilt on
 * every onResume. Tapping an icon builds an explicit send intent for that one activity and passes
 * it to onClickResult. onClickResult fills in the text and an optional picture from the extras of
 * the intent that launched this activity, and hands the intent back through setResult. Cancelling,
 * or picking Facebook, only finishes the activity, and Facebook also reports "3" to the Unity game
 * object.
 */
package com.zenbeno.unitysdk.share;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.zenbeno.unitysdk.R;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ShareActivity extends Activity {
	public static final String TAG = SocialWorker.class.getSimpleName();

	/**
	 * Kept as a field so the click listener can map a grid position back to its ResolveInfo; it is
	 * replaced on each resume.
	 */
	private AppAdapter adapter = null;
	/**
	 * Created fresh in each onResume and set to null once an app is picked.
	 */
	private Dialog dialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	protected void onPause() {
		super.onPause();
		// onResume builds the dialog again, so the one shown now is closed.
		if (dialog != null) dialog.dismiss();
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.d("ZenbeNoSDKPlugin", "ShareActivity onResume");
		try {
			// createDialog must run first, because the grid below is looked up inside the dialog's
			// content view.
			createDialog();
			List<ResolveInfo> apps = getActiveApp(Intent.ACTION_SEND,
					"text/plain");
			 GridView gv = dialog.findViewById(R.id.chooseView);
			 gv.setBackgroundColor(Color.WHITE);
			 gv.setBackgroundResource(R.drawable.alert_bg);
			 adapter = new AppAdapter(this, apps);
			 gv.setAdapter(adapter);
			 gv.setNumColumns(3);
			 gv.setOnItemClickListener(new OnItemClickListener() {
				
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position,
						long id) {
					// The tapped entry gives the exact package and activity class, so the intent
					// below is explicit and no system chooser appears.
					ResolveInfo chooseApp = adapter.getItem(position);
					ActivityInfo chooseActivity = chooseApp.activityInfo;
					Intent finalIntent = new Intent(android.content.Intent.ACTION_SEND);  
					ComponentName appName = new ComponentName(chooseActivity.packageName, chooseActivity.name);     
					finalIntent.addCategory(Intent.CATEGORY_LAUNCHER); 
					finalIntent.setComponent(appName);  
					finalIntent.setType("text/plain");  
					// Nulling the field after dismissing means the onPause caused by finish()
					// skips a second dismiss.
					dialog.dismiss();
					dialog = null;
					onClickResult( 0, RESULT_OK, finalIntent);	
				}
			 });
			 
			// Back or a touch outside the dialog cancels it and reports RESULT_CANCELED, which
			// only finishes the activity.
			dialog.setOnCancelListener(new OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					onClickResult( 0,RESULT_CANCELED, null);
				}
			});

			dialog.show();

		} catch (Exception e) {
			// A failure is only printed, so the activity can stay open without a dialog if it
			// happens before show().
			e.printStackTrace();
		}
	}

	/**
	 * Only requestCode 0 is passed in, and on RESULT_OK the intent is the explicit one built on
	 * tap, so it is never null on that path.
	 */
	protected void onClickResult( int requestCode,
			 int resultCode, Intent intent) {
		boolean bFacebook = false, bTwitter = false;
		if(resultCode == Activity.RESULT_OK)
		{
			Log.d("ZenbeNoSDKPlugin", "onActivityResult OK");
			if (requestCode == 0) {
				String targetPackageName = intent.getComponent().getPackageName();
				// This is a substring test on the package, so any package containing the Facebook
				// name takes this branch and gets no result data.
				if (targetPackageName.contains(ShareApp.FaceBooK.getPackageName())) {
					bFacebook = true;
					Log.d("ZenbeNoSDKPlugin", "find facebook");
				} else {		
					Log.d("ZenbeNoSDKPlugin", "start by default: " + targetPackageName );
					Intent myIntent = this.getIntent();

					@SuppressWarnings("unchecked")
					ArrayList<String> linkList = (ArrayList<String>) myIntent
							.getSerializableExtra("linkList");
					String appName = myIntent.getStringExtra("appName");
					String appDesc = myIntent.getStringExtra("appDesc");

					
					intent.putExtra(Intent.EXTRA_TEXT,
							appName + " " + appDesc + " http://" + linkList.get(0));
					Log.d("ZenbeNoSDKPlugin", "extra file name " + myIntent.getStringExtra(Intent.EXTRA_STREAM));
					// An empty image path from the caller leaves the extra unset; then the text is
					// shared with no picture.
					String picturePath = myIntent.getStringExtra(Intent.EXTRA_STREAM);
					Uri pictureURI = picturePath == null ? null : Uri.fromFile(new File(picturePath));
					Log.d("ZenbeNoSDKPlugin", " file uri " + pictureURI);
					// Unlike the substring test above, this is an exact match that ignores case.
					ShareApp app = 	ShareApp.findApp(targetPackageName);
					if (app != null)
					{

						switch(app)
						{
							case WeiBo:
								intent.setType("image/*");
								intent.putExtra(Intent.EXTRA_STREAM, pictureURI);
							break;
							case SnapChat:
								intent.putExtra(Intent.EXTRA_STREAM, pictureURI);
							break;
							case BeeTalk:
								intent.putExtra(Intent.EXTRA_STREAM, pictureURI);
							break;
							case WhatsApp:
								intent.setType("image/*");
								intent.putExtra(Intent.EXTRA_STREAM, pictureURI);
							break;
							case Hangouts:
								intent.putExtra(Intent.EXTRA_STREAM, pictureURI);
							break;
							case Twitter:
								intent.setType("image/*");
								intent.putExtra(Intent.EXTRA_STREAM, pictureURI);
							break;
							default:
							break;
						}
					} else {
						intent.putExtra(Intent.EXTRA_STREAM, pictureURI);
					}
					// 10003 is sent as the result code, not a request code, and the filled-in
					// intent is the result data.
					setResult( 10003, intent);
				}
			} 
		}

		// Every path ends here, including cancel and Facebook; the Unity messages below are sent
		// after finish() is called.
		finish();
		if (bFacebook) {
			UnityPlayer.UnitySendMessage(ShareDefine.UNITY_SEND_GAMEOBJECT,
					"OnSocialWorkerResult", "3");
		}

		if (bTwitter) {
			UnityPlayer.UnitySendMessage(ShareDefine.UNITY_SEND_GAMEOBJECT,
					"OnSocialWorkerResult", "4");
		}

	}

	/**
	 * Queries through UnityPlayer.currentActivity's package manager. An activity is kept only if
	 * its package exactly matches a ShareApp package and its class name is not on the exclude
	 * list, so one app can add several icons or none. The list can be empty.
	 */
	private List<ResolveInfo> getActiveApp(String action, String type)
			throws Exception {
		try {

			Intent intent = new Intent(action);
			intent.setType(type);

			List<ResolveInfo> ris = UnityPlayer.currentActivity
					.getPackageManager().queryIntentActivities(intent,PackageManager.MATCH_DEFAULT_ONLY);

			List<ResolveInfo> output = new ArrayList<ResolveInfo>();
			List<String> whitePackageList = ShareApp.getAllPackageNames();
			List<String> excludeList = ShareApp.getExcludeNames();
			for (ResolveInfo resInfo : ris) {
				if (whitePackageList
						.contains(resInfo.activityInfo.packageName) && !excludeList.contains(resInfo.activityInfo.name)) {
					 
					output.add(resInfo);
				}

			}
			return output;
		} catch (Exception e) {
			throw e;
		}
	}
	
	private void createDialog()
	{
		 dialog = new Dialog(this);
		 dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		 WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes(); 
		 layoutParams.gravity = Gravity.CENTER;
		 dialog.getWindow().setAttributes(layoutParams);
		 // An outside touch counts as a cancel, which fires the cancel listener set in onResume.
		 dialog.setCanceledOnTouchOutside(true);
		 dialog.setContentView(R.layout.grid_view);
		 dialog.setCancelable(true);

	}
	

		/**
		 * Each grid cell shows only the activity's icon, loaded from the package manager, with no
		 * label.
		 */
		private class AppAdapter extends ArrayAdapter<ResolveInfo> {
			Activity activity;

			AppAdapter(Activity _act, List<ResolveInfo> apps) {
				super(_act, R.layout.grid_item, apps);
				activity = _act;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Recycled cells are reused; a cell is inflated only when none is passed in.
				if (convertView == null) {
					convertView = newView(parent);
				}

				bindView(position, convertView);
				return (convertView);
			}

			private View newView(ViewGroup parent) {
				return activity.getLayoutInflater().inflate(R.layout.grid_item,
						parent, false);
			}

			private void bindView(int position, View row) {
				PackageManager pm = activity.getPackageManager();

				ImageView icon = row.findViewById(R.id.gridImage);
				icon.setImageDrawable(getItem(position)
						.loadIcon(pm));

			}

		}
	 
}
