/*
 * Handles confirmation of the privacy-policy revoke dialog. Offline, it only shows a network-error
 * toast. Online, it clears stored data on the IO executor. Then, if a GlobalSearchService instance
 * is cached and the activity is still alive, it sends the task to the background, finishes the
 * activity stack and posts a MaintenanceTask to the main handler after 500 ms.
 */
package com.mi.selletec.ui.globalsearch.settings;

import animation.ToastCompat;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.task.MaintenanceTask;
import app.util2.HandlerExecutor;
import cache.ClassInstanceCache;
import cache.GlobalSearchService;
import executor.AppExecutors;

import com.mi.selletec.ui.R;
import com.miui.ixnefen.block.core.MethodRecorder;


import app.utils.CommonUtils;

public final class RevokePrivacyPolicyListener implements DialogInterface.OnClickListener {
    public final Context context;
    public final SettingAboutFragment fragment;

    public RevokePrivacyPolicyListener(Context context, SettingAboutFragment fragment) {
        this.context = context;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        int i = SettingAboutFragment.DEFAULT_VALUE;
        Context context = this.context;
        // When the network check fails, only the network-error toast is shown and nothing else
        // runs.
        if(!CommonUtils.isNetworkConnected(context)) {
            int messageId = R.string.setting_revoke_privacy_policy_network_error;
            int mode = ToastCompat.DURATION_DEFAULT;
            CharSequence text = context.getResources().getText(messageId);
            // A duration of 0 is Toast.LENGTH_SHORT; using the application context keeps the toast
            // independent of the activity.
            Toast.makeText(context.getApplicationContext(), text, 0).show();
            return;
        }

        GlobalSearchService holder = (GlobalSearchService) ClassInstanceCache.getInstance();
        // The stored data is cleared on a background thread whether or not holder is null; only the
        // activity teardown below depends on holder.
        AppExecutors.ioExecutor.execute(RevokeCleanupKt::clearRevokedData);
        if(holder != null) {
            Fragment fragment = this.fragment;
            Activity activity = fragment.getActivity();
            fragment.getString(R.string.dialog_title_revoke_privacy_policy);
            // The MethodRecorder entry and exit markers are paired, and both branches below call
            // o(16160), so the pairs stay matched.
            MethodRecorder.i(16155);
            MethodRecorder.i(16160);
            // A finishing or detached activity skips the teardown and the delayed task, but the
            // data clearing above has already been queued.
            if(activity != null && !activity.isFinishing()) {
                activity.moveTaskToBack(true);
                // moveTaskToBack(true) moves the task even when this activity is not its root;
                // finishAffinity then finishes this activity and the ones below it with the same
                // affinity.
                activity.finishAffinity();
                HandlerExecutor executor = AppExecutors.mainHandler;
                MaintenanceTask task = new MaintenanceTask(13);
                // The task runs on the main thread half a second after the activities are
                // finished.
                executor.handler.postDelayed(task, 500L);
                MethodRecorder.o(16160);
            } else {
                MethodRecorder.o(16160);
            }
            MethodRecorder.o(16155);
        }
    }
}
