/*
 * Routes clicks on the privacy layout by action id: 0 forwards the click to the check box; 1
 * accepts the policy, hides the layout, notifies the dismiss listener and queues a picker search
 * task; any other id cancels. Every branch first records the click with EventRecorder.
 */
package com.mi.globalminusscreen.gdpr;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.mi.globalminusscreen.picker.business.search.PickerSearchTaskRunnable;
import com.miui.ixnefen.block.core.MethodRecorder;
import com.miui.ixnefen.record.EventRecorder;
import app.filter.PackageFilter;

import app.util4.Logger2;
import app.util4.TaskExecutor;

public final class PrivacyLayoutClickListener implements View.OnClickListener {
    public final int actionId;
    public final PrivacyLayout layout;

    @Override
    public final void onClick(View view) {
        PrivacyLayout privacyLayout = this.layout;
        switch (this.actionId) {
            case 0:
                EventRecorder.recordViewClick(view, "onClick");
                MethodRecorder.i(9475);
                // performClick toggles the box as a user tap would, so the box's own click and
                // change listeners run.
                privacyLayout.checkBox.performClick();
                MethodRecorder.o(9475);
                return;
            case 1:
                EventRecorder.recordViewClick(view, "onClick");
                MethodRecorder.i(9512);
                Logger2.info("PrivacyHelper", "click agree");
                privacyLayout.acceptPrivacy();
                // The layout is hidden before the dismiss listener runs, so the listener already
                // sees it gone.
                privacyLayout.setVisibility(View.GONE);
                OnDismissListener dismissListener = privacyLayout.getOnDismissListener();
                if (dismissListener != null) {
                    dismissListener.onDismiss();
                }
                MethodRecorder.i(9979);
                TaskExecutor.execute(new PickerSearchTaskRunnable(20));
                MethodRecorder.o(9979);
                MethodRecorder.o(9512);
                return;
            default:
                EventRecorder.recordViewClick(view, "onClick");
                MethodRecorder.i(9565);
                String str = privacyLayout.callingPackage;
                // Cancel sends the user to the home screen unless a non-empty calling package
                // passes PackageFilter; e.g. an empty callingPackage always goes home. The cancel
                // listener runs in both cases, after any home launch.
                if (TextUtils.isEmpty(str) || !PackageFilter.isPackageAllowed(str)) {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.MAIN");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addCategory("android.intent.category.HOME");
                    privacyLayout.getContext().startActivity(intent);
                }
                OnCancelListener cancelListener = privacyLayout.getOnCancelListener();
                if (cancelListener != null) {
                    cancelListener.onCancel();
                }
                MethodRecorder.o(9565);
                return;
        }
    }

    public PrivacyLayoutClickListener(PrivacyLayout privacyLayout, int actionId) {
        this.actionId = actionId;
        this.layout = privacyLayout;
    }
}
