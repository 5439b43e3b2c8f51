/*
 * Keeps push SDK state for the process in one eagerly created instance, with a single-thread
 * executor that runs its background tasks in submission order. The constructor queues a
 * maintenance task before anything else. registerNetworkReceiver stores the Application, and
 * reportInit and cancelUserAgreement both return early until that field is set. reportInit
 * registers the device only after consent, token, app id and GAID all pass their checks, while
 * cancelUserAgreement signs and posts a delete request even when no token is stored.
 */
package app.task;

import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.media.MultiRoleCallback;
import android.text.TextUtils;

import app.ai.AiFileRequest;
import app.util4.Logger2;
import app.ai.RequestParamUtils;
import app.support2.MultiHolder;
import com.miui.global.module_push.utils.NetworkChangeReceiver;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class PushManager {
    public static final PushManager instance = new PushManager();

    public Application application;
    public io.sentry.android.core.MergedCallbacks sentryClient;
    public String projectAppId;
    public boolean agreePrivacy;
    public boolean personalized;
    public boolean debug;
    public int smallIcon;
    public boolean sdkReady;
    public boolean fcmReady;
    public boolean gaidReady;

    public volatile boolean ready = false;
    public int status = -1;

    /**
     * With one worker thread, tasks queued here never overlap, so a task may queue follow-up work
     * that starts only after it finishes.
     */
    public final ExecutorService executor;
    public volatile boolean receiverRegistered;

    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Starts at -1 before any network state is recorded.
     */
    public int networkState;

    public PushManager() {
        this.executor = Executors.newSingleThreadExecutor();
        this.receiverRegistered = false;
        this.networkState = -1;
        // Queued first, so it runs before every task submitted later.
        executor.execute(new MaintenanceTask(0));
    }

    public final void reportInit() {
        Application application = this.application;
        if (application == null) {
            Logger2.info("application is null");
            return;
        }
        MultiHolder multiHolder = MultiHolder.getInstance(application);
        // The checks run in a fixed order and the first one that fails logs its reason and stops,
        // so for example a missing token is never reached when consent is absent.
        boolean agreePrivacy = multiHolder.getBoolean3("AgreementPrivacy");
        if (!agreePrivacy) {
            Logger2.info("Privacy is not agrees");
            return;
        }
        String token = multiHolder.getStringOrEmpty("fcmToken");
        if (TextUtils.isEmpty(token)) {
            Logger2.info("sdk is not init");
            return;
        }
        // Stored on the instance as a side effect, even if the GAID check below then fails.
        projectAppId = multiHolder.getStringOrEmpty("projectAppId");
        if (TextUtils.isEmpty(projectAppId)) {
            Logger2.info("app id is null");
            return;
        }
        String gaid = multiHolder.getString4("GAID");
        if (TextUtils.isEmpty(gaid)) {
            Logger2.info("gaid is null");
            return;
        }
        // Reached only when consent is true and token, app id and GAID are all non-empty.
        com.tiktok.appevents.SingleSlotBase.registerDevice(application, token, projectAppId, gaid);
    }

    public final void cancelUserAgreement() {
        Application application = this.application;
        if (application == null) {
            Logger2.info("context is null, not cancelUserAgreement");
            return;
        }
        String token = MultiHolder.getInstance(application).getStringOrEmpty("fcmToken");
        if (TextUtils.isEmpty(token)) {
            // A missing token is sent as an empty string instead of aborting the request.
            token = "";
        }
        // One timestamp feeds both the body encryption and the signed parameters, so the two stay
        // consistent within a request.
        String timestamp = String.valueOf(System.currentTimeMillis());
        String body = RequestParamUtils.getParamByJsonString(application, 1, token);
        String encryptedBody = RequestParamUtils.encryptBody(timestamp, body);
        HashMap headers = com.tiktok.appevents.SingleSlotBase.signedParams(timestamp);
        String baseUrl = com.tiktok.appevents.SingleSlotBase.getPushServerUrl().concat("/aurogon/push/v1/delete");
        String finalUrl = RequestParamUtils.signUrl(baseUrl, headers);
        Logger2.info("cancelUserAgreement Uri = " + finalUrl);

        AiFileRequest requestSender = AiFileRequest.getInstance();

        // The callback gets the Application and the value 20.
        MultiRoleCallback callback = new MultiRoleCallback(application, 20);
        requestSender.postJson(finalUrl, encryptedBody, callback);
    }

    public final void registerNetworkReceiver(Application application) {
        if (application != null) {
            this.application = application;
            // Repeated calls still update the stored Application but register the receiver only
            // once.
            if (!receiverRegistered) {
                NetworkChangeReceiver receiver = new NetworkChangeReceiver();
                IntentFilter filter = new IntentFilter();
                filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
                // On API 33 and later the overload that takes receiver-export flags is used, and
                // older releases use the two-argument form.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    application.registerReceiver(receiver, filter, Context.RECEIVER_VISIBLE_TO_INSTANT_APPS);
                } else {
                    application.registerReceiver(receiver, filter);
                }
                receiverRegistered = true;
            }
        }
    }
}
