/*
 * Receives Firebase Cloud Messaging callbacks and decides whether an incoming push becomes a
 * notification. handleIntent is the gate for raw intents. It stops while the privacy flow is
 * pending or while app notifications are off, counts pushes that arrive before the privacy page
 * has been shown, and drops picker deep links when the picker is unsupported. Notification
 * payloads addressed to this package go to NotificationUtil directly, and everything else goes to
 * the base class. deliverMessage applies the same privacy check to parsed messages, and the token,
 * deletion, send and send-error callbacks only log and defer to the base class.
 */
package com.mi.globalminusscreen.push.fcmpush;

import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.bumptech.glide.PrefHelpers;
import com.google.firebase.messaging.RemoteMessage;
import com.mi.globalminusscreen.PAApplication;
import com.mi.globalminusscreen.gdpr.PrivacyConsent;
import com.mi.globalminusscreen.utiltools.util.AppUtils;
import com.miui.global.module_push.FirebaseMessagingService;
import com.miui.ixnefen.block.core.MethodRecorder;

import com.mi.globalminusscreen.service.track.AnalyticsTracker;

import app.util4.Logger2;

import notification.NotificationUtil;

import app.widget.RecorderUtils;

/**
 * Handles FCM callbacks. Incoming pushes are dropped while PrivacyConsent.needsPrivacyFlow() is true;
 * otherwise notification messages go to NotificationUtil.
 */
public class MiFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Called when message is received.
     *
     * @param message Object representing the message received from Firebase Cloud Messaging.
     */
    @Override
    public final void deliverMessage(RemoteMessage message) {
        MethodRecorder.i(9407);
        Logger2.debug("ASSEMBLE_PUSH-fms_FCM", "onMessageReceived:");
        // This returns before NotificationUtil is reached, so no notification is built while the
        // privacy flow is pending; the exit marker is recorded first so that the 9407 pair stays
        // matched.
        if (PrivacyConsent.needsPrivacyFlow()) {
            Logger2.debug("ASSEMBLE_PUSH-fms_FCM", "onMessageReceived isPrivacy || remoteMessage == null, return");
            MethodRecorder.o(9407);
            return;
        }

        NotificationUtil.notifyForFcm(PAApplication.getInstance(), message);
        MethodRecorder.o(9407);
    }

    /**
     * Called when the token is refreshed.
     */
    @Override
    public final void onNewToken(String newToken) {
        MethodRecorder.i(9411);
        super.onNewToken(newToken);
        Logger2.debug("ASSEMBLE_PUSH-fms_FCM", "onTokenRefresh token:" + newToken);
        MethodRecorder.o(9411);
    }

    /**
     * Called when messages were deleted.
     */
    @Override
    public final void onDeletedMessages() {
        MethodRecorder.i(9408);
        super.onDeletedMessages();
        Logger2.debug("ASSEMBLE_PUSH-fms_FCM", "onDeletedMessages");
        MethodRecorder.o(9408);
    }

    /**
     * Called when an upstream message has been sent.
     *
     * @param msgId Id of the message that has been sent
     */
    @Override
    public final void onMessageSent(String msgId) {
        MethodRecorder.i(9409);
        Logger2.debug("ASSEMBLE_PUSH-fms_FCM", "onMessageSent:" + msgId);
        super.onMessageSent(msgId);
        MethodRecorder.o(9409);
    }

    /**
     * @param msgId     Id of the message that could not be sent
     * @param exception Exception occurred while trying to send the message
     */
    @Override
    public final void onSendError(String msgId, Exception exception) {
        MethodRecorder.i(9410);
        // exception must be non-null, because toString is called on it directly.
        Logger2.debug("ASSEMBLE_PUSH-fms_FCM", msgId + " onSendError|| " + exception.toString());
        super.onSendError(msgId, exception);
        MethodRecorder.o(9410);
    }

    @Override
    public final void handleIntent(Intent intent) {
        // The 9412 id handed to the builder is the id that each MethodRecorder.o(9412) below
        // closes.
        Logger2.debug("ASSEMBLE_PUSH-fms_FCM",
                RecorderUtils.newRecordedBuilder(9412, "handleIntent intent:").append(intent.toString()).toString());
        if (PrivacyConsent.needsPrivacyFlow()) {
            MethodRecorder.o(9412);
            return;
        }

        // 优先判断push通知权限是否开启
        Object systemService = PAApplication.getInstance().getSystemService("notification");
        // The instanceof test also covers a null or unexpected service. If notifications are
        // disabled for the app, the push is discarded before any counting or parsing.
        if (!(systemService instanceof NotificationManager)
                || !((NotificationManager) systemService).areNotificationsEnabled()) {
            MethodRecorder.o(9412);
            return;
        }

        // Count pushes received before the privacy page has been shown
        if (!PrefHelpers.getBoolean("privacy_have_showed_privacy_page", false)) {
            MethodRecorder.i(1714);
            int pushCounter = NotificationUtil.pushCounter;
            MethodRecorder.o(1714);
            MethodRecorder.i(1715);
            NotificationUtil.pushCounter = pushCounter + 1;
            MethodRecorder.o(1715);
        }

        // Picker deep links are dropped unless the picker is supported
        boolean skip = false;
        MethodRecorder.i(9866);
        try {
            Uri uri = Uri.parse(intent.getStringExtra("actionUrl"));
            if (TextUtils.equals(uri.getScheme(), "widget_assistant")
                    && TextUtils.equals(uri.getHost(), "com.mi.globalminusscreen")
                    && (TextUtils.equals(uri.getPath(), "/picker_home")
                    || TextUtils.equals(uri.getPath(), "/picker_detail"))) {
                skip = !AppUtils.isPickerSupported();
            }
        } catch (Throwable ignore) {
        }
        MethodRecorder.o(9866);
        if (skip) {
            MethodRecorder.o(9412);
            return;
        }

        // Only intents explicitly targeted at this app's package are rebuilt here, and push_show
        // is logged for them unless the privacy flow is pending.
        if (TextUtils.equals(intent.getPackage(), getPackageName())) {
            MethodRecorder.i(14060);
            if (PrivacyConsent.needsPrivacyFlow()) {
                MethodRecorder.o(14060);
            } else {
                AnalyticsTracker.getInstance().logEvent(null, "push_show");
                MethodRecorder.o(14060);
            }
            try {
                // The extras are copied into a RemoteMessage. If it has a notification part,
                // NotificationUtil shows it and the base class never sees the intent. Data-only
                // messages, or a failure while building the message, fall through to
                // super.handleIntent.
                Bundle bundle = new Bundle(intent.getExtras());
                RemoteMessage remoteMessage = new RemoteMessage(bundle);
                if (remoteMessage.getNotification() != null) {
                    NotificationUtil.notifyForFcm(PAApplication.getInstance(), remoteMessage);
                    MethodRecorder.o(9412);
                    return;
                }
            } catch (Throwable ignore) {
            }
        }
        super.handleIntent(intent);
        MethodRecorder.o(9412);
    }
}
