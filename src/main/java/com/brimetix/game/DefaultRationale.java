/*
 * Implements the permission library's Rationale by continuing the request at once, without showing
 * the user any explanation.
 */
package com.brimetix.game;

import android.content.Context;

import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;

import java.util.List;

final class DefaultRationale implements Rationale {
    @Override
    public void showRationale(Context context, List<String> permissions, RequestExecutor executor) {
        executor.execute();
    }
}
