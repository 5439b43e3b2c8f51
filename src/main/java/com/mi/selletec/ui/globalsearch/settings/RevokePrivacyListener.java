/*
 * Handles a dialog click; without a network connection it only shows an error toast. With a
 * connection it launches a coroutine on the main dispatcher. When a PrivacyConfig instance is
 * present, it also sends the activity's task to the back, finishes the activity with its
 * same-affinity parents, and schedules a WidgetRefreshTask 500 ms later.
 */
package com.mi.selletec.ui.globalsearch.settings;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import androidx.fragment.app.Fragment;

import com.mi.selletec.ui.R;
import com.miui.ixnefen.block.core.MethodRecorder;

import privacy.PrivacyConfig;
import privacy.PrivacyManagerProvider;
import app.utils.CommonUtils;
import app.newsfeed.WidgetRefreshTask;
import selletec.core.ThreadPools;
import animation.ToastCompat;

import kotlinx.coroutines.GlobalScope;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

public final class RevokePrivacyListener implements DialogInterface.OnClickListener {
    public final Context context;
    public final SettingAboutFragment fragment;

    public RevokePrivacyListener(Context context, SettingAboutFragment fragment) {
        this.context = context;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Context context = this.context;
        if (!CommonUtils.isNetworkConnected(context)) {
            ToastCompat.makeTextFromResource(context, R.string.setting_revoke_privacy_policy_network_error).show();
        } else {
            PrivacyConfig config = (PrivacyConfig) PrivacyManagerProvider.getInstance();
            // The coroutine is launched in GlobalScope before the config check, so it starts even
            // when config is null and is not cancelled when the activity finishes.
            BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getMain(), CoroutineStart.DEFAULT, new SettingAboutFragment$showRollbackCTADialog$dialog$3$1(null));
            if (config != null) {
                Fragment fragment = this.fragment;
                Activity activity = fragment.getActivity();
                fragment.getString(R.string.dialog_title_revoke_privacy_policy);
                com.miui.ixnefen.block.core.MethodRecorder.i(15154);
                com.miui.ixnefen.block.core.MethodRecorder.i(15159);
                // A missing or finishing activity skips the teardown, but o(15159) is still
                // called, so both branches close the i(15159) above.
                if (activity != null && !activity.isFinishing()) {
                    activity.moveTaskToBack(true);
                    activity.finishAffinity();
                    // The task goes to ThreadPools.mainExecutor's handler and runs 500 ms later,
                    // after finishAffinity has been requested.
                    ThreadPools.mainExecutor.handler.postDelayed(new WidgetRefreshTask(6), 500L);
                    com.miui.ixnefen.block.core.MethodRecorder.o(15159);
                } else {
                    com.miui.ixnefen.block.core.MethodRecorder.o(15159);
                }

                com.miui.ixnefen.block.core.MethodRecorder.o(15154);
            }
        }
    }

}
