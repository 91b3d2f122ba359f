/*
 * Push receiver that logs new device ids and incoming notifications, keeps the base class's
 * notification handling, and then plays a sound from the app's assets named by the message's ext
 * field.
 */
package com.brimetix.game;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.util.Log;

import com.netease.push.utils.NotifyMessage;
import com.netease.pushclient.PushClientReceiver;

import java.io.IOException;

public class GamePushClientReceiver extends PushClientReceiver {
    public static final String TAG = "NGPush_" + GamePushClientReceiver.class.getSimpleName();

    public void onGetNewDevId(Context context, String regId) {
        Log.d(TAG, "onGetNewDevId");
        Log.d(TAG, "regId:" + regId);
    }

    @Override
    public void onReceiveNotifyMessage(Context context, NotifyMessage notifyMessage) {
        Log.d(TAG, "onReceiveNotifyMessage");
        Log.d(TAG, "notifyMessage=" + notifyMessage);

        super.onReceiveNotifyMessage(context, notifyMessage);

        // Only a non-empty ext triggers playback; it is used as an asset path.
        if (notifyMessage != null && notifyMessage.getExt() != null && notifyMessage.getExt().length() > 0) {
            try {
                // 播放ext指定的assets音频
                AssetFileDescriptor assetFileDescriptor = context.getAssets().openFd(notifyMessage.getExt());
                if(assetFileDescriptor != null){
                    MediaPlayer mediaPlayer = new MediaPlayer();
                    mediaPlayer.setDataSource(assetFileDescriptor.getFileDescriptor(), assetFileDescriptor.getStartOffset(), assetFileDescriptor.getLength());
                    assetFileDescriptor.close();
                    // The player is released once the sound has played.
                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            mp.release();
                        }
                    });
                    // prepare() runs synchronously here, while playback continues after this
                    // method returns.
                    mediaPlayer.prepare();
                    mediaPlayer.start();
                }
            } catch (IOException e) {
                Log.e(TAG, "MediaPlayer error: " + e.getMessage());
            }
        }
    }

}
