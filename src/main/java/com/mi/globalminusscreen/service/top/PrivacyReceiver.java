/*
 * Receives the in-process ACTION_PRIVACY_PAGE_AGREE broadcast that AssistantReceiver registers it
 * for and calls AssistHolderController.onAgreePrivacy. Null intents are ignored and the action of
 * every other intent is logged.
 */
package com.mi.globalminusscreen.service.top;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.mi.globalminusscreen.utils.LogUtils;

import app.widget.AssistHolderController;

/**
 * description：隐私条款广播接收器
 */
public final class PrivacyReceiver extends BroadcastReceiver {
    private static final String TAG = "Widget-AssistantReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            LogUtils.log(TAG, "local receive: " + intent.getAction());
            // TextUtils.equals accepts a null action and then returns false.
            if (TextUtils.equals(intent.getAction(), "ACTION_PRIVACY_PAGE_AGREE")) {
                AssistHolderController.getInstance().onAgreePrivacy();
            }
        }
    }
}
