/*
 * Handles a tap on a push notification. It reports click trace "3" for MiPush-sourced intents and
 * cancels the tapped notification unless sampling_hit is "0". It then opens a target chosen by
 * actionType: the data URI, a named app's launch intent, or a backup link. When nothing was
 * prepared or the start fails, it falls back to this app's main activity, and it always finishes
 * itself.
 */
package com.miui.global.module_push;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.app.NotificationManagerCompat;

import app.ads.Strings;

import com.bumptech.glide.SharedStatics;
import com.mi.globalminusscreen.utiltools.util.AppUtils;

import app.task.PushManager;

import app.ai.PushUtils;

import java.util.List;

public class PushRouteActivity extends Activity {
    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Runs the same receiver registration and process-start hook as for received messages,
        // before the intent is checked.
        PushManager.instance.registerNetworkReceiver(getApplication());
        SharedStatics.onPushProcessStart(getApplication());
        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }
        try {
            // Only a sampling_hit of exactly "0" skips the click trace and the notification
            // cancel; an absent extra counts as a hit.
            if (!"0".equals(intent.getStringExtra("sampling_hit"))) {
                boolean fromMiPush = intent.getBooleanExtra("fromMiPush", false);
                String clusterId = intent.getStringExtra("cluster_id");
                String reportType = intent.getStringExtra("report_type");
                if (fromMiPush) {
                    // fromMiPush is removed from the intent before trace "3" is reported with the
                    // push id, cluster id and report type.
                    intent.removeExtra("fromMiPush");
                    PushUtils.reportTrace(getApplicationContext(), "3", intent.getStringExtra("push_id"), clusterId, reportType);
                }
                // -1 marks an absent id; otherwise the notification is cancelled with a null tag.
                // Errors in this block are logged and do not stop routing.
                int notificationId = intent.getIntExtra("notification_id", -1);
                if (notificationId != -1) {
                    Context applicationContext = getApplicationContext();
                    NotificationManagerCompat.from(applicationContext).cancel(null, notificationId);
                }
            }
        } catch (Throwable th) {
            Strings.logError(new StringBuilder("reportClick: "), th, "Exception");
        }
        boolean launch = false;
        // actionType 1, the default, prepares no target and goes straight to the fallback; 4 opens
        // the package named by the data URI; any other value views the data URI.
        int actionType = intent.getIntExtra("actionType", 1);
        Intent targetIntent = null;
        if (actionType != 1) {
            if (actionType != 4) {
                Uri data = intent.getData();
                targetIntent = new Intent("android.intent.action.VIEW", data);
                targetIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                launch = true;
            } else {
                // For type 4, a package with a launch intent is started with ref_from
                // "oversea_push_click" and flag 268435456 (FLAG_ACTIVITY_NEW_TASK). If that start
                // fails or the package has no launch intent, open_backup_link is viewed instead,
                // and with no link the fallback runs.
                String targetPackage = intent.getData() != null ? intent.getData().toString() : "";
                Intent launchIntentForPackage = !TextUtils.isEmpty(targetPackage) ? getPackageManager().getLaunchIntentForPackage(targetPackage) : null;
                if (launchIntentForPackage != null) {
                    launchIntentForPackage.putExtra("ref_from", "oversea_push_click");
                    launchIntentForPackage.addFlags(268435456);
                    if (AppUtils.startActivitySafely(this, launchIntentForPackage)) {
                        finish();
                        return;
                    }
                }
                String backupLink = intent.getStringExtra("open_backup_link");
                if (!TextUtils.isEmpty(backupLink)) {
                    Uri backupUri = Uri.parse(backupLink);
                    targetIntent = new Intent("android.intent.action.VIEW", backupUri);
                    targetIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    launch = true;
                }
            }
        }
        // Runs when nothing was prepared or startActivitySafely returned false. It uses the first MAIN activity
        // in this package; if none resolves, only the package is set.
        if (!launch || !AppUtils.startActivitySafely(this, targetIntent)) {
            String packageName = getPackageName();
            PackageManager packageManager = getPackageManager();
            Intent mainIntent = new Intent("android.intent.action.MAIN");
            mainIntent.setPackage(packageName);
            mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            List<ResolveInfo> activities = packageManager.queryIntentActivities(mainIntent, 0);
            if (!activities.isEmpty()) {
                String activityName = activities.get(0).activityInfo.name;
                mainIntent.setComponent(new ComponentName(packageName, activityName));
            }
            AppUtils.startActivitySafely(this, mainIntent);
        }
        // Every path ends in finish(), so the activity does not stay open after routing.
        finish();
    }
}
