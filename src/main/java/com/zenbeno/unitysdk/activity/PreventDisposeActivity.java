/*
 * Base activity that shows a fixed layout in immersive full screen and lets subclasses detect a
 * process restore. The full-screen flags are set in onCreate and set again on resume and whenever
 * the window regains focus, because the system clears them when the bars are revealed.
 * PermissionActivity calls checkStatus at the start of onCreate and skips its work when it returns
 * false.
 */
package com.zenbeno.unitysdk.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.zenbeno.unitysdk.R;
import com.zenbeno.unitysdk.common.AppStatusManager;

public class PreventDisposeActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prevent_dispose);

        setFullScreenMode();
    }

    @Override
    protected void onResume() {
        super.onResume();
        setFullScreenMode();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus)
            setFullScreenMode();
    }

    protected boolean checkStatus(String checkActivity) {
        Log.d("ZenbeNoSDKPlugin", checkActivity + " checked");

        Log.d("ZenbeNoSDKPlugin", "AppStatusManager.getInstance().getAppStatus() : " + AppStatusManager.getInstance().getAppStatus());
        // Returns true unless AppStatusManager reports -1; in that case the activity is already
        // finishing by the time false is returned.
        boolean checkResult = true;
        // -1: the app process was killed and restored
        if (AppStatusManager.getInstance().getAppStatus() == -1) {
            Log.d("ZenbeNoSDKPlugin", " reStartApp()");
            FinishDispose();
            checkResult = false;
        }

        return checkResult;
    }

    /**
     * Goes through super, so a subclass override of finish is bypassed.
     */
    public void FinishDispose() {
        super.finish();
    }

    /**
     * Setting Full Screen Mode.
     */
    private void setFullScreenMode() {
        View decorView = getWindow().getDecorView();
        if (decorView != null)
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_IMMERSIVE);

        // getActionBar returns null for themes without an action bar, hence the check.
        ActionBar actionBar = getActionBar();
        if (actionBar != null)
            actionBar.hide();
    }
}
