/*
 * Entry point called from Unity. Init stores the name of the game object that receives all result
 * messages, so it should come before createChooser. createChooser checks that some installed
 * activity handles a plain-text send, then starts ShareActivity for result with request code
 * 10002, passing the name, description, links and optional image path as extras. Through
 * UnitySendMessage it reports "1" when nothing can handle the send and "2" when an exception is
 * thrown.
 */
package com.zenbeno.unitysdk.share;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.List;

public class SocialWorker  {
	public static final String TAG = SocialWorker.class.getSimpleName();
	public SocialWorker() {
    }
    
    public void Init(String gameObjectName)
    {
    	// A static field, so it is shared by all instances and the last call wins.
    	ShareDefine.UNITY_SEND_GAMEOBJECT = gameObjectName;
    }
	
	
	
	public void createChooser( String appName, String appDesc, String[] links,
			String imagePath) {
		try {
			String type = "text/plain";

			Intent intent = createAppIntent(Intent.ACTION_SEND, type);

			if (intent != null) {
				
				// Both links and imagePath must be non-null: a null in either throws here or
				// below, and the catch turns that into "2".
				ArrayList<String> linkList = new ArrayList<String>();
				for(int i = 0; i < links.length; i ++ )
				{
					linkList.add(links[i]);
				}
				
				Intent shareIntent = new Intent();
				// An explicit class name inside the host app's package, so ShareActivity must be
				// declared in that app's manifest.
				shareIntent.setClassName(UnityPlayer.currentActivity.getPackageName(), "com.zenbeno.unitysdk.share.ShareActivity");
				shareIntent.putExtra("linkList", linkList);
				shareIntent.putExtra("appName", appName);
				shareIntent.putExtra("appDesc", appDesc);
				// An empty path leaves EXTRA_STREAM unset, and then ShareActivity shares the text
				// alone.
				if (!imagePath.equals(""))
					shareIntent.putExtra(Intent.EXTRA_STREAM, imagePath);
				// The result comes back to the Unity activity, not to this object.
				UnityPlayer.currentActivity.startActivityForResult(
						shareIntent, 10002);
			} else {
				UnityPlayer.UnitySendMessage(ShareDefine.UNITY_SEND_GAMEOBJECT,
						"OnSocialWorkerResult", "1");
			}
		} catch (Exception e) {
			Log.e("ZenbeNoSDKPlugin", "createChooser", e);
			UnityPlayer.UnitySendMessage(ShareDefine.UNITY_SEND_GAMEOBJECT,
					"OnSocialWorkerResult", "2");
		}
	}
	
	/**
	 * The returned intent is used only as a check that a handler exists: null when the query finds
	 * nothing, otherwise the unused implicit intent.
	 */
	private Intent createAppIntent(String action, String type)
			throws Exception {
		try {

			Intent intent = new Intent(action);
			intent.setType(type);

			List<ResolveInfo> ris = UnityPlayer.currentActivity
					.getPackageManager().queryIntentActivities(intent,PackageManager.MATCH_DEFAULT_ONLY);

			if (ris.isEmpty()) {
				return null;
			}

			return intent;
		} catch (Exception e) {
			throw e;
		}
	}
	
	
}
