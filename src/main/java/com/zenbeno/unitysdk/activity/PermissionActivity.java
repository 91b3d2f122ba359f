/*
 * Short-lived activity that asks the user for one runtime permission and reports the outcome to
 * Unity as a number. onCreate reads the permission name from the intent extra "permission" and
 * requests it. If checkStatus finds the app was restored after its process was killed, the
 * activity ends without asking. The result handler turns the grant result and the rationale flag
 * into PERMISSION_GRANTED, PERMISSION_DENY or PERMISSION_NEVERASK, sends that code with
 * UnitySendMessage, and then finishes.
 */
package com.zenbeno.unitysdk.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.util.Log;

import com.zenbeno.unitysdk.SDKProxyHelper;
import com.unity3d.player.UnityPlayer;

public class PermissionActivity extends PreventDisposeActivity {

    public static final int PERMISSION_ALLOW      = 1;  //情境1: 系統禮物取函 確定 代表開啟權限對話框   PS: 詢問
    public static final int PERMISSION_DENY       = 2;  //情境1: 系統禮物取函 取消
    public static final int PERMISSION_NEVERASK   = 3;  //情境2:  在之前的情況取消後，權限被關閉 PS:不再詢問
    public static final int PERMISSION_GRANTED    = 0;  //情境3:  開啟或其他 之前已開啟  PS:已通過
    /**
     * Request code matched in onRequestPermissionsResult; a result carrying any other code is
     * answered with PERMISSION_DENY.
     */
    static final int REQUEST_CUSTOM_PERMISSIONS = 900;

    /**
     * Unity method on SDKProxyHelper.SDK_PERMISSION_OBJ that receives the code as a decimal
     * string, for example "0" when granted or "3" for never-ask.
     */
    private final String UNITY_SEND_CALLBACK = "AskPermissionFromNative";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (checkStatus(getLocalClassName())) {
            Log.d("ZenbeNoSDKPlugin", "Permission Start ");
            String permission = getIntent().getStringExtra("permission");
            String[] permissions = new String[]{permission};

            ActivityCompat.requestPermissions(this, permissions, REQUEST_CUSTOM_PERMISSIONS);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.d("ZenbeNoSDKPlugin", "Permission Result ");
        boolean canAskAgain;
        switch (requestCode) {
            case REQUEST_CUSTOM_PERMISSIONS:
                // Empty arrays mean the request was interrupted before the user answered, so it is
                // reported as a plain deny.
                if (permissions.length == 0 || grantResults.length == 0) {
                    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                    UnityPlayer.UnitySendMessage(SDKProxyHelper.SDK_PERMISSION_OBJ, UNITY_SEND_CALLBACK, String.valueOf(PERMISSION_DENY));
                    break;
                }

                // Read after the dialog has closed. After a denial, false means the system will
                // not show the prompt again, which becomes PERMISSION_NEVERASK; true becomes
                // PERMISSION_DENY.
                canAskAgain = ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0]);
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED)
                    UnityPlayer.UnitySendMessage(SDKProxyHelper.SDK_PERMISSION_OBJ, UNITY_SEND_CALLBACK, String.valueOf(PERMISSION_GRANTED));
                else {
                    if (canAskAgain)
                        UnityPlayer.UnitySendMessage(SDKProxyHelper.SDK_PERMISSION_OBJ, UNITY_SEND_CALLBACK, String.valueOf(PERMISSION_DENY));
                    else
                        UnityPlayer.UnitySendMessage(SDKProxyHelper.SDK_PERMISSION_OBJ, UNITY_SEND_CALLBACK, String.valueOf(PERMISSION_NEVERASK));
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                UnityPlayer.UnitySendMessage(SDKProxyHelper.SDK_PERMISSION_OBJ, UNITY_SEND_CALLBACK, String.valueOf(PERMISSION_DENY));
                break;
        }

        // Every branch reaches this, so the activity lives for exactly one request.
        finish();
    }
}
