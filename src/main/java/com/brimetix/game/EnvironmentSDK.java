/*
 * Static bridge between Unity and two services: a review SDK that checks nicknames and chat text,
 * and a GM page whose token comes asynchronously from Unity. initSDK should run before the review
 * calls. ntGMPageInit clears the cached token and registers a token callback; when the page asks
 * while no token is cached, Unity is messaged to fetch one, and ntOpenGMPage stores the token JSON
 * before opening the page.
 */
package com.brimetix.game;

import android.util.Log;

import com.netease.environment.EnvManager;
import com.netease.unisdk.gmbridge.UnisdkNtGmBridge;
import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

public class EnvironmentSDK {

    public static UnisdkNtGmBridge.ITokenSetter gmTokenSetter = null;
    /**
     * An empty string means no token is cached; getToken tests for exactly that.
     */
    public static String gmTokenJson = "";

    // 环境信任sdk初始化
    public static void initSDK(String gameId, String secretKey){
        EnvManager.initSDK(UnityPlayer.currentActivity, gameId, secretKey);
    }

    public static String reviewNickname(String nickName){
        String jsonStr = EnvManager.reviewNickname(nickName);
        Log.i("Unity", jsonStr);
        String msg = null;
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            int code = (int)jsonObject.get("code");
            // Code 202 means the nickname passed and null is returned; any other code returns the
            // service's message, and a parse failure also returns null.
            switch (code){
                case 202:
                    //昵称合规
                    break;
                default:{
                    msg = (String)jsonObject.get("message");
                    break;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return msg;
    }

    public static String reviewWords(String content, String level, String channel){
        // The SDK takes level and channel before content, the reverse of this method's parameter
        // order.
        String jsonStr = EnvManager.reviewWords(level, channel, content);
        Log.i("Unity", jsonStr);
        String msg = null;
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            int code = (int)jsonObject.get("code");
            switch (code){
                case 202:
                    //内容合规
                    break;
                case 201:
                    //不合规
                    break;
                default:{
                    // Codes other than 202 and 201 become 256, so the prefix is one of three
                    // values; for example code 201 with message "x" returns "201x", and a parse
                    // failure returns null.
                    code = 256;
                    break;
                }
            }
            msg = String.format("%d%s",code,(String)jsonObject.get("message"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return msg;
    }

    /**
     * json格式的token
     */
    public static void ntOpenGMPage(String token) {
        gmTokenJson = token;
        UnisdkNtGmBridge.ntOpenGMPage();
    }

    /**
     * roleId: 游戏角色id
     */
    public static void ntGMPageInit(String roleId) {
        // 初始化时不显示GM浮标
        UnisdkNtGmBridge.setShowFloatWindowWhenInit(false);
        // Reset so a token cached for an earlier role is not handed to this session.
        gmTokenJson = "";
        gmTokenSetter = null;
        UnisdkNtGmBridge.ntInit(UnityPlayer.currentActivity, roleId, new UnisdkNtGmBridge.IAsynTokenRequest() {
            @Override
            public void getToken(UnisdkNtGmBridge.ITokenSetter setter) {
                // With no cached token, Unity's SdkCallbackManager.OnGetGMPageToken is asked for
                // one and the setter is not called; otherwise the cached JSON goes straight back.
                if (gmTokenJson.equals("")) {
                    // 通知Unity层获取token
                    UnityPlayer.UnitySendMessage("SdkCallbackManager", "OnGetGMPageToken", "");
                } else {
                    setter.setToken(gmTokenJson);
                }
            }
        });
    }

    public static void ntReceiveGMMessage(String message) {
        UnisdkNtGmBridge.ntReceiveMessage(message);
    }
    public static void ntShowGMFloat(boolean show) {
        // 设置初始化时是否显示GM浮标
        UnisdkNtGmBridge.setShowFloatWindowWhenInit(show);
    }
}
