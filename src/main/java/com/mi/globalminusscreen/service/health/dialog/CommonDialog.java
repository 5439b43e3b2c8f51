/*
 * A bottom-sheet dialog fragment whose layout, title, message, buttons and cancel behaviour all
 * come from a Parcelable DialogParams held in params. onCreate restores params and requestCode
 * after recreation. onCreateView picks the layout, fills the stock views and attaches a weakly
 * linked DialogEventDispatcher. Subclasses add their own views in onBindViews, and do so only for
 * custom layouts. onCancel and onDismiss turn the way the dialog closed into a reason code for
 * onDialogResult, which subclasses override to store a result through setResultBundle. The
 * constructor subscribes the registry's shared dispatcher to observers, and onDestroy removes it
 * again.
 */
package com.mi.globalminusscreen.service.health.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.camera.camera2.internal.compat.c_2;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.mi.globalminusscreen.R;
import com.mi.globalminusscreen.service.cricket.DispatchRunnable;
import com.miui.ixnefen.block.core.LifeCycleRecorder;
import com.miui.ixnefen.block.core.MethodRecorder;
import com.miui.ixnefen.record.EventRecorder;

import java.lang.ref.WeakReference;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

import app.util4.TaskExecutor;
import app.ratecard.ClickDispatcher;
import app.utils.CommonUtils;

public class CommonDialog<PARAM extends DialogParams> extends BottomDialog {
    /**
     * Listener nodes subscribed for the dialog's lifetime: the constructor adds the registry
     * dispatcher and onDestroy removes it, and the copy-on-write list can be iterated while it
     * changes.
     */
    public final CopyOnWriteArrayList<DialogListenerNode> observers = new CopyOnWriteArrayList<DialogListenerNode>();
    /**
     * Must be set before the dialog is shown or recreated, since getLayoutRes, onCreateView,
     * showDialog and createFactory all read it; it survives recreation under the "dialog_param"
     * key.
     */
    public DialogParams params;
    /**
     * Replaced by a new instance in each onCreateView; it receives the show, key, cancel and
     * dismiss events.
     */
    public DialogEventDispatcher listener;
    public TextView titleView;
    public Button positiveButton;
    public Button negativeButton;
    /**
     * resultCode and pendingBundle are written together under the dialog's lock by
     * setResultBundle, while dismissReason stays null until onCancel or another writer sets it.
     */
    public Integer resultCode;
    public Integer dismissReason;
    public Bundle pendingBundle;
    /**
     * Stays -1 unless onCreate restores a different value from saved state.
     */
    public int requestCode = -1;
    /**
     * One listener instance shared by the positive and negative buttons.
     */
    public final ClickDispatcher buttonClickListener = new ClickDispatcher(this, 5);

    public CommonDialog() {
        MethodRecorder.i(11699);
        MethodRecorder.o(11699);
        DialogListenerRegistry registry = DialogListenerRegistry.DEFAULT;
        MethodRecorder.i(11700);
        MethodRecorder.i(11664);
        // Subscribe this dialog to the shared registry observer
        DialogListenerNode observer = registry.dispatcher;
        // Throws NullPointerException if the registry has no dispatcher, before anything is
        // subscribed.
        Objects.requireNonNull(observer);
        observers.add(observer);
        MethodRecorder.o(11664);
        MethodRecorder.o(11700);
    }

    /**
     * Hook for custom layouts: onCreateView calls it only when params.layoutRes is non-zero, after
     * the title, buttons and message are filled; the base version does nothing.
     */
    public void onBindViews(View root) {
        MethodRecorder.i(11659);
        MethodRecorder.o(11659);
    }

    /**
     * Chooses the layout in priority order. An explicit layoutRes wins; otherwise positive,
     * negative and title text must all be set, and messageRes picks between the two stock layouts;
     * anything else yields -1. For example, layoutRes 0 with all three texts set and messageRes 0
     * gives pa_layout_two_button_no_title_dialog_11.
     */
    public final int getLayoutRes() {
        MethodRecorder.i(11660);
        if (params.layoutRes != 0) {
            MethodRecorder.o(11660);
            return params.layoutRes;
        } else if (params.positiveTextRes != 0 && params.negativeTextRes != 0 && params.titleRes != 0) {
            MethodRecorder.o(11660);
            return params.messageRes != 0 ? R.layout.pa_layout_two_button_dialog_11 : R.layout.pa_layout_two_button_no_title_dialog_11;
        } else {
            MethodRecorder.o(11660);
            // -1 is the invalid marker that makes onCreateView throw.
            return -1;
        }
    }

    /**
     * Subclasses may override this to build another factory; kind 0 makes DialogFactory create a
     * plain CommonDialog, and a null params fails here with "param is null".
     */
    public c_2 createFactory() {
        MethodRecorder.i(11658);
        MethodRecorder.i(11671);
        DialogParams checkedParams = Objects.requireNonNull(params, "param is null");
        MethodRecorder.o(11671);
        DialogFactory factory = new DialogFactory(checkedParams, 0);
        MethodRecorder.o(11658);
        return factory;
    }

    /**
     * Receives the reason code from onDismiss; subclasses call this first and then store their own
     * result. A cancel while CommonUtils.hasStepsPrivacyAgreed returns false also finishes the
     * host activity.
     */
    public void onDialogResult(int resultCode) {
        MethodRecorder.i(11654);
        if (resultCode == Activity.RESULT_CANCELED && !CommonUtils.hasStepsPrivacyAgreed()) {
            getActivity().finish();
        }
        MethodRecorder.o(11654);
    }

    /**
     * -1 equals Activity.RESULT_OK; code and bundle are set under one lock, so a reader that
     * synchronises on the dialog sees them as a pair.
     */
    public final void setResultBundle(Bundle result) {
        MethodRecorder.i(11668);
        synchronized (this) {
            resultCode = -1;
            pendingBundle = result;
        }
        MethodRecorder.o(11668);
    }

    /**
     * Prefers the parent fragment, then the context, and returns null if neither implements
     * DialogResultCallback.
     */
    public final DialogResultCallback findCallback() {
        MethodRecorder.i(11670);
        Fragment targetFragment = getParentFragment();
        DialogResultCallback callback = targetFragment instanceof DialogResultCallback ? ((DialogResultCallback) targetFragment)
                : (getContext() instanceof DialogResultCallback ? ((DialogResultCallback) getContext())
                : null);
        MethodRecorder.o(11670);
        return callback;
    }

    /**
     * Does nothing while the dialog is already showing, so repeated calls don't stack copies.
     */
    public final void showDialog(FragmentManager fm) {
        MethodRecorder.i(11653);
        MethodRecorder.i(11652);
        Dialog dialog = getDialog();
        boolean showing = dialog != null && dialog.isShowing();
        MethodRecorder.o(11652);
        if (!showing) {
            androidx.fragment.app.FragmentTransaction transaction = fm.beginTransaction();
            // Drops any earlier attachment of this fragment in the same transaction that show then
            // adds and commits under params.tag.
            transaction.remove(this);
            show(transaction, params.tag);
        }
        MethodRecorder.o(11653);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container) {
        MethodRecorder.i(11656);
        // -1 means neither a custom layout nor the full set of title and button texts was given.
        if (getLayoutRes() == -1) {
            IllegalStateException exception = new IllegalStateException("dialog " + params.tag + " layout is invalid.");
            MethodRecorder.o(11656);
            throw exception;
        } else {
            View view = inflater.inflate(getLayoutRes(), container, false);
            setCancelable(params.cancelable);
            // requireNonNull turns a missing Dialog into an immediate failure before the options
            // and listeners are applied to it.
            Dialog dialog = Objects.requireNonNull(getDialog());
            dialog.setCanceledOnTouchOutside(params.canceledOnTouchOutside);
            DialogEventDispatcher listener = new DialogEventDispatcher();
            // The dispatcher reaches the fragment only through a WeakReference, so the listeners
            // registered on the Dialog do not by themselves keep the fragment reachable.
            listener.dialogRef = new WeakReference<>(this);
            this.listener = listener;
            dialog.setOnShowListener(listener);
            dialog.setOnKeyListener(this.listener);
            MethodRecorder.i(11661);
            MethodRecorder.i(11662);
            // Keep the content clear of the system edge suppression area
            int resId = view.getResources().getIdentifier("edge_suppression_size", "dimen", "android");
            // getIdentifier returns 0 when the platform has no such dimension, and then the
            // padding step is skipped; otherwise only left and right padding are replaced, and top
            // and bottom are kept.
            int pad = resId > 0 ? view.getResources().getDimensionPixelSize(resId) : 0;
            if (pad > 0) {
                view.setPadding(pad, view.getPaddingTop(), pad, view.getPaddingBottom());
            }
            MethodRecorder.o(11662);

            // Each part is filled only when its resource id is non-zero, and the layout must then
            // contain the matching view id, or findViewById returns null.
            if (params.titleRes != 0) {
                titleView = view.findViewById(R.id.dialog_title_tv);
                titleView.setText(params.titleRes);
                titleView.setVisibility(View.VISIBLE);
            }

            if (params.positiveTextRes != 0) {
                positiveButton = view.findViewById(R.id.dialog_btn_custom);
                positiveButton.setText(params.positiveTextRes);
                positiveButton.setOnClickListener(buttonClickListener);
            }

            if (params.negativeTextRes != 0) {
                negativeButton = view.findViewById(R.id.dialog_btn_cancel);
                negativeButton.setText(params.negativeTextRes);
                negativeButton.setOnClickListener(buttonClickListener);
            }

            if (params.messageRes != 0) {

                ((TextView) view.findViewById(R.id.dialog_msg_tv)).setText(params.messageRes);
            }

            // Custom layouts are bound last, so subclasses see the stock views already filled.
            if (params.layoutRes != 0) {
                onBindViews(view);
            }

            MethodRecorder.o(11661);
            MethodRecorder.o(11656);
            return view;
        }
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        MethodRecorder.i(11649);
        super.onCancel(dialog);
        if (this.listener != null) {
            this.listener.onCancel(dialog);
        }

        this.dismissReason = Activity.RESULT_CANCELED;
        MethodRecorder.o(11649);
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        MethodRecorder.i(11650);
        super.onDismiss(dialog);
        if (this.listener != null) {
            this.listener.onDismiss(dialog);
        }

        if (dismissReason == null) {
            dismissReason = 10;
        }

        onDialogResult(dismissReason);
        TaskExecutor.execute(new DispatchRunnable(this, 1));
        MethodRecorder.o(11650);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        MethodRecorder.i(11651);
        super.onSaveInstanceState(outState);
        CommonUtils.hasStepsPrivacyAgreed();
        outState.putParcelable("dialog_param", params);
        outState.putInt("request_code", requestCode);
        MethodRecorder.o(11651);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        EventRecorder.recordUserEvent(5, "com/mi/globalminusscreen/service/health/dialog/CommonDialog", "onCreate");
        MethodRecorder.i(11655);
        LifeCycleRecorder.onTraceBegin(5, "com/mi/globalminusscreen/service/health/dialog/CommonDialog", "onCreate");
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
        if (savedInstanceState != null) {
            params = Objects.requireNonNull(savedInstanceState.getParcelable("dialog_param"));
            requestCode = savedInstanceState.getInt("request_code", -1);
        }

        LifeCycleRecorder.onTraceEnd(5, "com/mi/globalminusscreen/service/health/dialog/CommonDialog", "onCreate");
        MethodRecorder.o(11655);
    }

    @Override
    public void onDestroy() {
        EventRecorder.recordUserEvent(5, "com/mi/globalminusscreen/service/health/dialog/CommonDialog", "onDestroy");
        MethodRecorder.i(11667);
        LifeCycleRecorder.onTraceBegin(5, "com/mi/globalminusscreen/service/health/dialog/CommonDialog", "onDestroy");
        super.onDestroy();
        MethodRecorder.i(11699);
        MethodRecorder.o(11699);
        DialogListenerRegistry registry = DialogListenerRegistry.DEFAULT;
        MethodRecorder.i(11701);
        MethodRecorder.i(11665);
        observers.remove(registry.dispatcher);
        MethodRecorder.o(11665);
        MethodRecorder.o(11701);
        LifeCycleRecorder.onTraceEnd(5, "com/mi/globalminusscreen/service/health/dialog/CommonDialog", "onDestroy");
        MethodRecorder.o(11667);
    }

    @Override
    public final String toString() {
        MethodRecorder.i(11666);
        String description;
        try {
            description = !TextUtils.isEmpty(params.tag) ? params.tag + ":" + super.toString() : super.toString();
        } catch (Throwable ignored) {
            description = super.toString();
        }
        MethodRecorder.o(11666);
        return description;
    }
}
