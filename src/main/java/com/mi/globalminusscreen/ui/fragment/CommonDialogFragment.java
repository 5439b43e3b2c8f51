/*
 * A dialog fragment whose tag, "redownload_dialog_tag" or "simple_dialog_tag", picks one of two
 * dialog variants. Both variants are built in onCreateDialog from the public title, contentView
 * and button-text fields, so callers must set those fields before the dialog is created. Button
 * clicks go through four DialogInterface listeners that forward to downloadController. Dismissing
 * the dialog finishes the DownloadDialogActivity held by that controller. The show and lifecycle
 * overrides log exceptions instead of rethrowing them, and the redownload variant is dismissed as
 * soon as the fragment stops.
 */
package com.mi.globalminusscreen.ui.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.mi.globalminusscreen.service.top.shortcuts.DownloadDialogActivity;
import com.mi.globalminusscreen.service.top.shortcuts.DownloadDialogClickListener;
import com.miui.ixnefen.block.core.LifeCycleRecorder;
import com.miui.ixnefen.block.core.MethodRecorder;
import com.miui.ixnefen.record.EventRecorder;

import app.util4.Logger2;

import miuix.appcompat.app.k_2;

public class CommonDialogFragment extends DialogFragment {
    public String title;
    public View contentView;
    public int positiveButtonText;
    /**
     * Both button labels are ints; each variant passes them together with the listener for that
     * button.
     */
    public int negativeButtonText;

    /**
     * May stay null: every button listener and onDismiss check it before use, so with no
     * controller, clicks and dismissal call nothing on it.
     */
    public DownloadDialogClickListener downloadController;

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        MethodRecorder.i(11139);
        Dialog dialog = null;
        try {
            // The tag given to show() selects the variant; any other tag, null included, is logged
            // and the method returns a null dialog.
            String fragmentTag = getTag();
            if (TextUtils.equals(fragmentTag, "redownload_dialog_tag")) {
                k_2 builder = new k_2(getActivity());
                builder.w(title);
                builder.y(contentView);
                builder.r(positiveButtonText, new RedownloadConfirmListener(this));
                builder.l(negativeButtonText, new RedownloadCancelListener(this));
                dialog = builder.a();
            } else if (TextUtils.equals(fragmentTag, "simple_dialog_tag")) {
                k_2 builder = new k_2(getActivity());
                builder.w(title);
                // The simple variant never passes contentView; it calls j with null in its place.
                builder.j(null);
                builder.r(positiveButtonText, new SimpleConfirmListener(this));
                builder.l(negativeButtonText, new SimpleCancelListener(this));
                dialog = builder.a();
            } else {
                Logger2.i("CommonDialogFragment", "fragment tag is " + fragmentTag);
            }
        } catch (Exception e) {
            // Because dialog is assigned only from the final a() call, an exception at any earlier
            // step leaves it null, and null is returned.
            Logger2.e("CommonDialogFragment", "onCreateDialog", e);
        }
        MethodRecorder.o(11139);
        return dialog;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        MethodRecorder.i(11143);
        try {
            // The base dismissal runs before the controller's activity is touched, so it still
            // happens even if the code below throws.
            super.onDismiss(dialogInterface);
            if (downloadController != null) {
                MethodRecorder.i(14371);
                // Close the hosting activity together with the dialog
                DownloadDialogActivity activity = downloadController.activity;
                // The isFinishing and isDestroyed checks mean finish is called at most once, even
                // when the activity is already closing.
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    activity.finish();
                }
                MethodRecorder.o(14371);
            }
        } catch (Exception e) {
            // A failure here is logged, not rethrown, including one caused by the controller's
            // activity being null.
            Logger2.e("CommonDialogFragment", "onDismiss " + dialogInterface, e);
        }
        MethodRecorder.o(11143);
    }

    @Override
    public final void onStart() {
        EventRecorder.recordUserEvent(5, "com/mi/globalminusscreen/ui/fragment/CommonDialogFragment", "onStart");
        MethodRecorder.i(11141);
        LifeCycleRecorder.onTraceBegin(5, "com/mi/globalminusscreen/ui/fragment/CommonDialogFragment", "onStart");
        try {
            Activity activity = getActivity();
            // When the host is missing or closing, super.onStart is skipped, so the base class
            // does not show the dialog on this start.
            if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                Logger2.w("CommonDialogFragment", "acitivty is null or activity is Finishing or Destroyed!");
            } else {
                super.onStart();
            }
        } catch (Exception e) {
            Logger2.e("CommonDialogFragment", "onStart", e);
        }
        LifeCycleRecorder.onTraceEnd(5, "com/mi/globalminusscreen/ui/fragment/CommonDialogFragment", "onStart");
        MethodRecorder.o(11141);
    }

    @Override
    public final void onStop() {
        EventRecorder.recordUserEvent(5, "com/mi/globalminusscreen/ui/fragment/CommonDialogFragment", "onStop");
        MethodRecorder.i(11142);
        LifeCycleRecorder.onTraceBegin(5, "com/mi/globalminusscreen/ui/fragment/CommonDialogFragment", "onStop");
        super.onStop();
        // Only the redownload variant is dismissed on stop. dismissAllowingStateLoss is used
        // because onStop can arrive after state is saved, and a plain dismiss would throw then.
        if (TextUtils.equals(getTag(), "redownload_dialog_tag")) {
            dismissAllowingStateLoss();
        }
        LifeCycleRecorder.onTraceEnd(5, "com/mi/globalminusscreen/ui/fragment/CommonDialogFragment", "onStop");
        MethodRecorder.o(11142);
    }

    @Override
    public final void show(FragmentManager fragmentManager, String tag) {
        MethodRecorder.i(11140);
        try {
            Logger2.i("CommonDialogFragment", "show dialogfragment " + tag);
            // super.show commits a fragment transaction, which throws IllegalStateException once
            // the manager has saved state. Such errors are logged, and the dialog is simply not
            // shown.
            super.show(fragmentManager, tag);
        } catch (Exception e) {
            Logger2.e("CommonDialogFragment", "show " + tag, e);
        }
        MethodRecorder.o(11140);
    }

    /**
     * Callbacks for the confirm, neutral and cancel actions of a dialog.
     */
    public interface OnClickListener {
        void onConfirm();

        void onNeutral();

        void onCancel();
    }

    /**
     * All three callbacks are final empty methods, so subclasses cannot override them and an
     * instance reacts to none of the actions.
     */
    public abstract static class SampleOnClickListener implements OnClickListener {

        @Override
        public final void onConfirm() {
        }

        @Override
        public final void onNeutral() {
        }

        @Override
        public final void onCancel() {
        }
    }

}
