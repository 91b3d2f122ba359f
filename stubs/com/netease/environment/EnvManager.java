// Stand-in for NetEase's content-review service: a small working replacement that checks text
// against a short blocked-word list and answers in the service's JSON form.
package com.netease.environment;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;

public class EnvManager {
    public static final int CODE_PASS = 202;
    public static final int CODE_BLOCKED = 201;
    public static final int CODE_EMPTY = 203;
    public static final int CODE_NOT_INIT = 500;
    private static final String[] BLOCKED_WORDS = {"admin", "gm", "cheat", "hack"};
    private static boolean inited = false;

    public static void initSDK(Context context, String gameId, String secretKey) {
        inited = context != null && gameId != null && !gameId.isEmpty();
    }

    public static String reviewNickname(String nickName) {
        return review(nickName);
    }

    public static String reviewWords(String level, String channel, String content) {
        return review(content);
    }

    private static String review(String text) {
        if (!inited) {
            return answer(CODE_NOT_INIT, "sdk not initialized");
        }
        if (text == null || text.trim().isEmpty()) {
            return answer(CODE_EMPTY, "empty text");
        }
        String lower = text.toLowerCase(Locale.ROOT);
        for (String word : BLOCKED_WORDS) {
            if (lower.contains(word)) {
                return answer(CODE_BLOCKED, "contains blocked word: " + word);
            }
        }
        return answer(CODE_PASS, "ok");
    }

    private static String answer(int code, String message) {
        try {
            return new JSONObject().put("code", code).put("message", message).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
