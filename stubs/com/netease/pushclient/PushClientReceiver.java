// Stand-in for the NetEase push client's receiver: a push broadcast becomes a NotifyMessage, and
// one that carries a new device id goes to onGetNewDevId.
package com.netease.pushclient;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.netease.push.utils.NotifyMessage;

public class PushClientReceiver extends BroadcastReceiver {
    public static final String ACTION_MESSAGE = "com.netease.pushclient.MESSAGE";
    public static final String EXTRA_NEW_DEV_ID = "push_new_dev_id";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.hasExtra(EXTRA_NEW_DEV_ID)) {
            onGetNewDevId(context, intent.getStringExtra(EXTRA_NEW_DEV_ID));
            return;
        }
        NotifyMessage message = NotifyMessage.getFrom(intent);
        if (message != null) {
            onReceiveNotifyMessage(context, message);
        }
    }

    public void onGetNewDevId(Context context, String regId) {
    }

    public void onReceiveNotifyMessage(Context context, NotifyMessage notifyMessage) {
        Log.d("PushClientReceiver", "received " + notifyMessage);
    }
}
