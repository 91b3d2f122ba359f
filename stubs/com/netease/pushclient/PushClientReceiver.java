// Stand-in for the NetEase push client's receiver: a push broadcast becomes a NotifyMessage.
package com.netease.pushclient;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.netease.push.utils.NotifyMessage;

public class PushClientReceiver extends BroadcastReceiver {
    public static final String ACTION_MESSAGE = "com.netease.pushclient.MESSAGE";

    @Override
    public void onReceive(Context context, Intent intent) {
        NotifyMessage message = NotifyMessage.getFrom(intent);
        if (message != null) {
            onReceiveNotifyMessage(context, message);
        }
    }

    public void onReceiveNotifyMessage(Context context, NotifyMessage notifyMessage) {
        Log.d("PushClientReceiver", "received " + notifyMessage);
    }
}
