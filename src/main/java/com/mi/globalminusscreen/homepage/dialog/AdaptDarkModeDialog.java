/*
 * Builds a dialog that extends k_2 with a fixed theme and keeps a component-callbacks object
 * registered for it. The constructor copies the current configuration into lastConfiguration. It
 * registers a DarkModeComponentCallbacks built from this dialog and the given callback. It also
 * installs a CustomOnDismissListener that points back at the dialog and forwards to the inner
 * dismiss listener set most recently. The named setters record entry and exit with MethodRecorder
 * and call the superclass, most short-named overrides route back through those setters, and a()
 * stores the controller it returns in dialogController.
 */
package com.mi.globalminusscreen.homepage.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.view.View;

import androidx.camera.camera2.internal.d0_2;
import androidx.window.layout.DarkModeComponentCallbacks;
import com.mi.globalminusscreen.R;

import com.miui.ixnefen.block.core.MethodRecorder;

import util.AppLog;

import miuix.appcompat.app.k_2;
import miuix.appcompat.app.m_2;

public final class AdaptDarkModeDialog extends k_2 {
    /**
     * Copy of the resource configuration taken when the callbacks are registered, replaced on each
     * non-null registration.
     */
    public Configuration lastConfiguration;
    public DarkModeComponentCallbacks componentCallbacks;
    public AdaptDarkModeDialogBuilder$CustomOnDismissListener dismissListener;
    /**
     * Set in this class only by a(), and null until a() has run.
     */
    public m_2 dialogController;

    public AdaptDarkModeDialog(Context context) {
        super(context, R.style.AdaptDarkModeDialogTheme);
        // Registering in the constructor means each instance starts with callbacks registered and,
        // because dismissListener is still null, the custom dismiss listener installed.
        registerComponentCallbacks2(
                new d0_2(23));
    }

    public final void registerComponentCallbacks2(d0_2 multiRoleCallback) {
        MethodRecorder.i(8833);
        AppLog.debug("AdaptDarkModeDialogBuilder",
                "registerComponentCallbacks() mCustomOnDismissListener=" + this.dismissListener);
        // Unregistering the previous callbacks first keeps a repeated call from leaving an older
        // callbacks object registered next to the new one.
        if (componentCallbacks != null) {
            b().unregisterComponentCallbacks(componentCallbacks);
        }
        // A null argument only unregisters: the field is cleared and lastConfiguration keeps its
        // previous value.
        if (multiRoleCallback == null) {
            componentCallbacks = null;
        } else {
            // The snapshot is a copy, so later changes to the live configuration object do not
            // alter it.
            lastConfiguration = new Configuration(b().getResources().getConfiguration());
            MethodRecorder.i(8834);
            DarkModeComponentCallbacks callbacks = new DarkModeComponentCallbacks(this, multiRoleCallback);
            MethodRecorder.o(8834);
            componentCallbacks = callbacks;
            b().registerComponentCallbacks(componentCallbacks);
            // Installs the wrapper dismiss listener with no inner listener if none exists yet, and
            // leaves an existing wrapper untouched.
            if (dismissListener == null) {
                setDismissListenerWrapper(null);
            }
        }
        MethodRecorder.o(8833);
    }

    public final void disableCancelable() {
        MethodRecorder.i(8818);
        super.d(false);
        MethodRecorder.o(8818);
    }

    public final void setDefaultTitle() {
        MethodRecorder.i(8826);
        super.i(2132019206);
        MethodRecorder.o(8826);
    }

    public final void setMessageText(CharSequence charSequence) {
        MethodRecorder.i(8825);
        super.j(charSequence);
        MethodRecorder.o(8825);
    }

    public final void setPositiveButtonListener(int i9, DialogInterface.OnClickListener onClickListener) {
        MethodRecorder.i(8828);
        super.l(i9, onClickListener);
        MethodRecorder.o(8828);
    }

    public final void setPositiveButtonText(CharSequence charSequence,
            DialogInterface.OnClickListener onClickListener) {
        MethodRecorder.i(8819);
        super.m(charSequence, onClickListener);
        MethodRecorder.o(8819);
    }

    public final void setDismissListenerWrapper(DialogInterface.OnDismissListener onDismissListener) {
        MethodRecorder.i(8822);
        AppLog.debug("AdaptDarkModeDialogBuilder",
                "setOnDismissListener() mCustomOnDismissListener=" + dismissListener);
        // The wrapper is created and passed to the superclass only while dismissListener is null.
        // Later calls reuse it and only swap its inner listener, so passing null removes the
        // caller's listener but keeps the wrapper installed.
        if (dismissListener == null) {
            dismissListener = new AdaptDarkModeDialogBuilder$CustomOnDismissListener();
            AppLog.debug("AdaptDarkModeDialogBuilder", "new CustomOnDismissListener()");
            dismissListener.dialog = this;
            super.o(dismissListener);
        }
        MethodRecorder.i(8812);
        dismissListener.dismissListener = onDismissListener;
        MethodRecorder.o(8812);
        MethodRecorder.o(8822);
    }

    public final void setNegativeButtonListener(int i9, DialogInterface.OnClickListener onClickListener) {
        MethodRecorder.i(8827);
        super.r(i9, onClickListener);
        MethodRecorder.o(8827);
    }

    public final void setNegativeButtonText(CharSequence charSequence,
            DialogInterface.OnClickListener onClickListener) {
        MethodRecorder.i(8820);
        super.s(charSequence, onClickListener);
        MethodRecorder.o(8820);
    }

    public final void setIconRes(int i9) {
        MethodRecorder.i(8829);
        super.v(i9);
        MethodRecorder.o(8829);
    }

    public final void setCustomViewWrapper(View view) {
        MethodRecorder.i(8817);
        super.y(view);
        MethodRecorder.o(8817);
    }

    @Override
    public final m_2 a() {
        MethodRecorder.i(8823);
        // The superclass controller is stored in dialogController as well as returned.
        m_2 controller = dialogController = super.a();
        MethodRecorder.o(8823);
        return controller;
    }

    @Override
    public final k_2 d(boolean cancelable) {
        throw null;
    }

    @Override
    public final k_2 f(View view) {
        throw null;
    }

    @Override
    public final k_2 i(int resId) {
        throw null;
    }

    /**
     * The j, l, m, r, s and y overrides forward to the named setters, which call the superclass
     * versions, so either name reaches the same superclass method with the same recording.
     */
    @Override
    public final void j(CharSequence charSequence) {
        setMessageText(charSequence);
    }

    @Override
    public final void l(int i9, DialogInterface.OnClickListener onClickListener) {
        setPositiveButtonListener(i9, onClickListener);
    }

    @Override
    public final void m(CharSequence charSequence, DialogInterface.OnClickListener onClickListener) {
        setPositiveButtonText(charSequence, onClickListener);
    }

    @Override
    public final k_2 o(DialogInterface.OnDismissListener onDismissListener) {
        throw null;
    }

    @Override
    public final void r(int i9, DialogInterface.OnClickListener onClickListener) {
        setNegativeButtonListener(i9, onClickListener);
    }

    @Override
    public final void s(CharSequence charSequence, DialogInterface.OnClickListener onClickListener) {
        setNegativeButtonText(charSequence, onClickListener);
    }

    @Override
    public final k_2 v(int i9) {
        throw null;
    }

    /**
     * Unlike the other overrides, w has no named setter and calls the superclass directly between
     * the recording calls.
     */
    @Override
    public final void w(CharSequence charSequence) {
        MethodRecorder.i(8816);
        super.w(charSequence);
        MethodRecorder.o(8816);
    }

    @Override
    public final void y(View view) {
        setCustomViewWrapper(view);
    }

    @Override
    public final m_2 z() {
        throw null;
    }
}
