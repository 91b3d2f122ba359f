/*
 * Static helpers called from Unity: copying text to the clipboard, requesting runtime permissions
 * with the result sent back to a Unity object, and reading the status bar height when a
 * device-specific notch check succeeds. GetSafeAreaWidth runs four notch probes. They use
 * reflection, a package-manager feature flag or the getprop command, and each turns any failure
 * into false. Every method reads UnityPlayer.currentActivity, so a live Unity activity is needed.
 */
package com.brimetix.game;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Log;

import com.unity3d.player.UnityPlayer;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.List;

public class GameUtils {

  static boolean dialogCanshow = true;
  static AlertDialog.Builder alertDialog = null;

  public static void CopyTextToClipboard(final String text) {
    // The copy is posted to the activity's UI thread whatever thread calls this, so the method
    // returns before the copy happens; a null clipboard service skips it silently.
    UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        ClipboardManager clipboard =(ClipboardManager) UnityPlayer.currentActivity.getSystemService(Context.CLIPBOARD_SERVICE);
        if(clipboard!=null){
          ClipData clip = ClipData.newPlainText("pasteData", text);
          clipboard.setPrimaryClip(clip);
        }
      }
    });
  }

  public static void RequestPermissions(final String[] permissions,final boolean dialog ) {
    // Both callbacks send these joined names, so the message always lists every requested
    // permission rather than the list passed to the callback; for {"A","B"} the text is "A-B-",
    // with a trailing dash.
    final StringBuilder sb = new StringBuilder();
    for (String str : permissions) {
      sb.append(str).append("-");
    }

    AndPermission.with(UnityPlayer.currentActivity)
        .permission(permissions)
        .onGranted(new Action() {
          @Override
          public void onAction(List<String> permissions) {
            // A grant is prefixed "1==" and a denial "0==", e.g. "1==A-B-", both going to the
            // PermissionCallback object's OnPermissionResult method.
            String msg = "1=="+sb.toString();
            UnityPlayer.UnitySendMessage("PermissionCallback", "OnPermissionResult", msg);
          }
        })
        .onDenied(new Action() {
          @Override
          public void onAction(@NonNull List<String> permissions) {
            String msg = "0=="+sb.toString();
            UnityPlayer.UnitySendMessage("PermissionCallback", "OnPermissionResult", msg);
          }
        }).rationale(new DefaultRationale())
        .start();
  }

  /**
   * Returns the status bar height in pixels when any notch probe reports true, else 0; errors in
   * the resource lookup are logged and leave 0.
   */
  public static int GetSafeAreaWidth(){
    int statusBarHeight = 0;
    try {
      boolean isHuaWei = hasNotchInScreenHuaWei();
      boolean isOPPO = hasNotchInScreenOPPO();
      boolean isVIVO = hasNotchInScreenViVo();
      boolean isXiaoMi = hasNotchInScreenXiaoMi();

      if (isHuaWei||isOPPO||isVIVO||isXiaoMi){
        int resourceId = UnityPlayer.currentActivity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the dimen resource is absent, which keeps the height at 0.
        if (resourceId > 0) {
          statusBarHeight = UnityPlayer.currentActivity.getResources().getDimensionPixelSize(resourceId);
        }
      }
    }catch (Exception ex){
      Log.e("Unity",ex.toString());
    }

    return statusBarHeight;
  }

  /**
   * 华为刘海屏判断
   * hasNotchInScreen ：判断手机是否为刘海屏
   * @return {boolean}
   */
  public static boolean hasNotchInScreenHuaWei() {
    boolean ret = false;
    try {
      ClassLoader cl = UnityPlayer.currentActivity.getClassLoader();
      Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
      Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
      // The finally block returns ret, so any failure here, including a bad cast of the invoke
      // result, ends in false after logging.
      ret = (boolean) get.invoke(HwNotchSizeUtil);
    } catch (ClassNotFoundException e) {
      Log.e("Unity", "HUAWEI1:" + e.toString());
    } catch (NoSuchMethodException e) {
      Log.e("Unity", "HUAWEI2:" + e.toString());
    } catch (Exception e) {
      Log.e("Unity", "HUAWEI3:" + e.toString());
    } finally {
      return ret;
    }
  }

  /***
   * VIVO刘海屏判断
   * @return 布尔 true/false 表示是否是刘海屏
   */
  public static boolean hasNotchInScreenViVo(){
    boolean ret = false;
    try {
      ClassLoader cl = UnityPlayer.currentActivity.getClassLoader();
      Class FtFeature = cl.loadClass("android.util.FtFeature");
      Method[] mds = FtFeature.getDeclaredMethods();
      if (mds != null) {
        // Only the first declared method whose name matches case-insensitively is invoked, with
        // the fixed argument 0x00000020; if none matches the result stays false.
        for (int i = 0; i < mds.length; i ++) {
          Method m = mds[i];
          if (m.getName().equalsIgnoreCase("isFeatureSupport")) {
            ret = (boolean)m.invoke(FtFeature, 0x00000020);
            break;
          }
        }
      }
    } catch(ClassNotFoundException e) {
      Log.e("Unity", "VIVO1:" + e.toString());
    }catch (Exception e) {
      Log.e("Unity", "VIVO3:" + e.toString());
    } finally {
      return ret;
    }
  }

  public static  boolean hasNotchInScreenOPPO(){
    boolean ret = false;
    try {
      ret = UnityPlayer.currentActivity.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }catch (Exception ex){
      Log.e("Unity", "OPPO:" + ex.toString());
    }finally {
      return  ret;
    }
  }

  public static  boolean hasNotchInScreenXiaoMi(){
    boolean ret = false;
    try {
      // getSystemProperty gives null when the command fails or prints nothing, so equals throws
      // and the catch logs and returns false; only the exact value "1" counts.
      boolean miuiNotch = getSystemProperty("ro.miui.notch").equals("1");
      if (miuiNotch){
        ret = true;
      }
    }catch (Exception ex){
      Log.e("Unity", "XIAOMI:" + ex.toString());
    }finally {
      return  ret;
    }
  }


  public static String getSystemProperty(String propName) {
    String line = null;
    BufferedReader input = null;
    try {
      Process p = Runtime.getRuntime().exec("getprop " + propName);
      input = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
      line = input.readLine();
      input.close();
    } catch (IOException ex) {
      // getprop runs as a child process and only its first output line is read; an IOException
      // yields null, and the extra close in finally is harmless for a BufferedReader.
      line = null;
    } finally {
      if (input != null) {
        try {
          input.close();
        } catch (java.io.IOException e) {
        }
      }

    }
    return line;
  }
}
