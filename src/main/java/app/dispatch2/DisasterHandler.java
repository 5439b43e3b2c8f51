/*
 * Turns a crash record into recovery steps. handleDisaster first reports the record, then either
 * opens the safe-mode screen or sends a repair event chosen by matching the stack trace. The
 * screen is opened through buildSafeModeIntent and launchSafeMode. If the start fails with
 * IllegalStateException or SecurityException, the same intent is wrapped in a notification
 * instead. The class is also an OkHttp callback: a successful response whose body
 * SingleSlotBase.isAccepted accepts writes registration and consent values into shared
 * preferences.
 */
package app.dispatch2;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.mi.globalminusscreen.disaster.SafeModeActivity;
import com.miui.ixnefen.block.core.MethodRecorder;
import com.miui.ixnefen.disaster.DisasterInfo;

import java.io.IOException;

import app.diagnostics.DisasterReporter;
import app.support2.MultiHolder;
import app.util4.Logger2;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * 灾难处理器，负责处理不同类型的灾难事件
 * <p>
 * 包括构建安全模式Intent、启动安全模式界面，以及处理服务端请求的回调逻辑。
 */
public final class DisasterHandler implements Callback {

    /**
     * This is the only state the handler keeps. It is used to start activities, fetch system
     * services and strings, and open preferences.
     */
    public final Context context;

    public DisasterHandler(Context context) {
        this.context = context;
    }

    /**
     * 构建启动安全模式界面的Intent
     * <p>
     * 根据灾难信息设置不同的描述文本，并附加灾难类型和相关参数。
     *
     * @param disasterInfo 灾难信息对象
     * @return 构建好的Intent
     */
    public Intent buildSafeModeIntent(DisasterInfo disasterInfo) {
        MethodRecorder.i(16274);
        Intent intent = new Intent();
        intent.setClass(context, SafeModeActivity.class);
        // context need not be an Activity, and the platform requires a new task when an activity
        // is started from a non-activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Example: reason 2 and exceptionType "boom" give "类型:Native崩溃,异常:boom"; reason 7 gives
        // "类型:未知类型(7),异常:boom".
        StringBuilder info = new StringBuilder("类型:");
        MethodRecorder.i(16272);
        switch (disasterInfo.reason) {
            case 1 ->
                    info.append("Java崩溃");
            case 2 ->
                    info.append("Native崩溃");
            case 3 ->
                    info.append("ANR");
            default -> info.append("未知类型(")
                    .append(disasterInfo.reason)
                    .append(")");
        }
        MethodRecorder.o(16272);
        info.append(",异常:").append(disasterInfo.exceptionType);

        intent.putExtra("disaster_info", info.toString());
        // The raw timestamp is sent as its own extra, outside the display text.
        intent.putExtra("disaster_time", disasterInfo.timestamp);
        MethodRecorder.o(16274);
        return intent;
    }

    /**
     * 处理灾难事件
     *
     * @param disasterInfo 灾难信息对象
     * @param showSafeMode 是否显示安全模式界面
     * @return 是否已处理
     */
    public boolean handleDisaster(DisasterInfo disasterInfo, boolean showSafeMode) {
        MethodRecorder.i(16268);
        // Reporting happens before any branch, so the record is reported whether or not the
        // safe-mode screen is requested.
        DisasterReporter disasterReporter = new DisasterReporter(context);
        disasterReporter.reportDisaster(context, disasterInfo);

        if (showSafeMode) {
            // When the start fails with one of the first two exception types, the code falls back
            // to a notification. Any other exception from launchSafeMode is only recorded to
            // Crashlytics. An exception thrown inside the fallback block is not caught by the
            // later catch clause and propagates to the caller.
            try {
                launchSafeMode(disasterInfo);
            } catch (IllegalStateException | SecurityException e) {
                Logger2.error("DisasterCatchComponent", "启动安全模式界面失败: " + e.getLocalizedMessage());
                // 无法直接启动界面时，改为发送通知引导进入安全模式
                MethodRecorder.i(16275);
                NotificationManager notificationManager =
                        (NotificationManager) context.getSystemService("notification");
                if (notificationManager == null) {
                    Logger2.error("DisasterCatchComponent", "NotificationManager is null.");
                    MethodRecorder.o(16275);
                } else {
                    // The channel is created only when it is missing, and later fallbacks reuse it
                    // by its id.
                    if (notificationManager.getNotificationChannel("safe_mode_channel_id") == null) {
                        NotificationChannel channel = new NotificationChannel("safe_mode_channel_id",
                                "Safe Mode Channel", 4);
                        channel.setDescription("Channel for Safe Mode Notifications");
                        notificationManager.createNotificationChannel(channel);
                    }
                    PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
                            buildSafeModeIntent(disasterInfo), 201326592);
                    NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "safe_mode_channel_id");
                    builder.setContentTitle(context.getString(com.mi.globalminusscreen.R.string.safe_mode_notification_title));
                    builder.setContentText(context.getString(com.mi.globalminusscreen.R.string.safe_mode_notification_text));
                    builder.setSmallIcon(android.R.drawable.ic_dialog_alert);
                    builder.setContentIntent(contentIntent);
                    builder.setAutoCancel(true);
                    // Because the notification id is fixed, a later fallback replaces an earlier
                    // safe-mode notification instead of adding a second one.
                    notificationManager.notify(1000, builder.build());
                    MethodRecorder.o(16275);
                }
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }
            MethodRecorder.o(16268);
            // Every return path of this method yields true, whether or not the screen or
            // notification appeared. Each path also closes recorder id 16268 first.
            return true;
        }
        MethodRecorder.i(16269);
        String trace = disasterInfo.exceptionTrace;
        String componentName = null;
        // The first matching package substring wins, so a trace that names both the service and
        // widget packages is tagged as the service module. A null or empty trace, or a trace with
        // no match, leaves componentName null. For example, a trace containing
        // com.mi.globalminusscreen.homepage gives 首页模块.
        if (!TextUtils.isEmpty(trace)) {
            if (trace.contains("com.mi.globalminusscreen.service")) {
                componentName = "服务模块";
            } else if (trace.contains("com.mi.globalminusscreen.homepage")) {
                componentName = "首页模块";
            } else if (trace.contains("com.mi.globalminusscreen.widget")) {
                componentName = "小部件模块";
            }
        }
        MethodRecorder.o(16269);
        // A matched module sends component_disaster_repair with the module name; otherwise
        // default_disaster_repair is sent.
        if (!TextUtils.isEmpty(componentName)) {
            MethodRecorder.i(16270);
            new DisasterReporter(context).sendEvent(context, "component_disaster_repair",
                    new ParamActionTask(componentName, 0));
            MethodRecorder.o(16270);
            MethodRecorder.o(16268);
            return true;
        }
        MethodRecorder.i(16271);
        new DisasterReporter(context).sendEvent(context, "default_disaster_repair",
                new ActionTask(0));
        MethodRecorder.o(16271);
        MethodRecorder.o(16268);
        return true;
    }

    /**
     * 启动安全模式界面
     * <p>
     * 根据灾难信息构建安全模式Intent，并启动安全模式界面。
     *
     * @param disasterInfo 灾难信息对象
     */
    public void launchSafeMode(DisasterInfo disasterInfo) {
        MethodRecorder.i(16273);
        // Exceptions from startActivity are not caught here; handleDisaster depends on them
        // reaching its catch clauses.
        Intent intent = buildSafeModeIntent(disasterInfo);
        context.startActivity(intent);
        Logger2.info("DisasterCatchComponent", "安全模式启动，时间戳: " + disasterInfo.timestamp);
        MethodRecorder.o(16273);
    }

    @Override
    public void onFailure(Call call, IOException e) {
        app.util4.Logger2.error("onFailure : " + e.getMessage());
        e.printStackTrace();
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // body().string() consumes the OkHttp body, so each branch reads it no more than once.
        if (response.isSuccessful() && null != response.body()) {
            String resultStr = response.body().string();
            app.util4.Logger2.info("onResponse : " + response.isSuccessful() + ", resultStr = " + resultStr);
            // Values are stored only when SingleSlotBase.isAccepted accepts the body text.
            if (com.tiktok.appevents.SingleSlotBase.isAccepted(resultStr)) {
                MultiHolder multiHolder = MultiHolder.getInstance(context);
                long now = System.currentTimeMillis();

                // registerDevice is set to the current wall-clock time in milliseconds. Each apply
                // writes asynchronously.
                SharedPreferences prefs = multiHolder.value;
                SharedPreferences.Editor editor = prefs.edit();
                editor.putLong("registerDevice", now);
                editor.apply();
                multiHolder.putString("SDKVersion", "101200000");

                // prefs2 is the same multiHolder.value read again, so all these edits go to one
                // preferences file, each committed by its own editor.
                SharedPreferences prefs2 = multiHolder.value;
                SharedPreferences.Editor editor2 = prefs2.edit();
                editor2.putBoolean("AgreementPrivacy", true);
                editor2.apply();

                SharedPreferences.Editor editor4 = prefs2.edit();
                editor4.putBoolean("Personalized", true);
                editor4.apply();
            }
        } else if (null != response.body()) {
            String resultStr = response.body().string();
            app.util4.Logger2.info("onResponse : " + response.isSuccessful() + ", " + resultStr);
        } else {
            app.util4.Logger2.info("onResponse : " + response.isSuccessful() + ", response.body() = null");
        }
    }
}
