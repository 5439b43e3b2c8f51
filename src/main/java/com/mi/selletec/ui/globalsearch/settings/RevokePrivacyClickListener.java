/*
 * Confirm callback for revoking the privacy policy. Without a network connection it only shows a
 * short toast. Otherwise it launches a coroutine on the main dispatcher. When a PrivacyHandler is
 * also available and the fragment's activity is still alive, it sends the task to the back,
 * finishes the activity's affinity and posts a TaskRunnable to the main handler 500 ms later.
 */
package com.mi.selletec.ui.globalsearch.settings;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.util.AppUtils;
import selletec.core.ThreadPools;
import privacy.PrivacyHandler;
import privacy.PrivacyProvider;
import app.search6.TaskRunnable;

import com.mi.selletec.ui.R;
import com.miui.ixnefen.block.core.MethodRecorder;

import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

/**
 * 撤回隐私协议弹窗的确认回调
 */
public final class RevokePrivacyClickListener implements DialogInterface.OnClickListener {
    public final Context context;
    public final SettingAboutFragment fragment;

    public RevokePrivacyClickListener(Context context, SettingAboutFragment fragment) {
        this.context = context;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Context context = this.context;
        if (!AppUtils.isNetworkConnected(context)) {
            // 无网络时仅提示
            CharSequence text = context.getResources().getText(R.string.setting_revoke_privacy_policy_network_error);
            Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
        } else {
            PrivacyHandler privacyHandler = (PrivacyHandler) PrivacyProvider.get();
            // The coroutine is launched before the null check, so it starts even when no
            // PrivacyHandler is available.
            BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getMain(), CoroutineStart.DEFAULT, new SettingAboutFragment$showRollbackCTADialog$dialog$3$1(null));
            if (privacyHandler != null) {
                Fragment fragment = this.fragment;
                Activity activity = fragment.getActivity();
                fragment.getString(R.string.dialog_title_revoke_privacy_policy);
                MethodRecorder.i(8927);
                MethodRecorder.i(8932);
                // A null or finishing activity skips the move-to-back, the finish and the delayed
                // post, while the paired recorder calls still run on both branches.
                if (activity != null && !activity.isFinishing()) {
                    activity.moveTaskToBack(true);
                    activity.finishAffinity();
                    // The 500 ms delay means the runnable runs after finishAffinity has been
                    // requested.
                    ThreadPools.mainExecutor.handler.postDelayed(new TaskRunnable(5), 500L);
                    MethodRecorder.o(8932);
                } else {
                    MethodRecorder.o(8932);
                }
                MethodRecorder.o(8927);
            }
        }
    }

}
