// Stand-in for the NetEase push client's message: title, text and ext carried in intent extras.
package com.netease.push.utils;

import android.content.Intent;

public class NotifyMessage {
    public static final String EXTRA_TITLE = "push_title";
    public static final String EXTRA_MSG = "push_msg";
    public static final String EXTRA_EXT = "push_ext";

    private final String title;
    private final String msg;
    private final String ext;

    private NotifyMessage(String title, String msg, String ext) {
        this.title = title;
        this.msg = msg;
        this.ext = ext;
    }

    /** Null for an intent that carries no push payload. */
    public static NotifyMessage getFrom(Intent intent) {
        if (intent == null || !intent.hasExtra(EXTRA_MSG)) {
            return null;
        }
        return new NotifyMessage(intent.getStringExtra(EXTRA_TITLE), intent.getStringExtra(EXTRA_MSG),
                intent.getStringExtra(EXTRA_EXT));
    }

    public String getTitle() { return title; }
    public String getMsg() { return msg; }
    public String getExt() { return ext; }

    @Override
    public String toString() {
        return "NotifyMessage{title=" + title + ", msg=" + msg + ", ext=" + ext + "}";
    }
}
