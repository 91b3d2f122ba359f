package com.zenbeno.unitysdk.share;

/**
 * Static state of the share code for the whole process.
 */
public class ShareDefine {
    /**
     * Unity object that receives OnSocialWorkerResult; set by SocialWorker.Init.
     */
    public static String UNITY_SEND_GAMEOBJECT = "";
}
