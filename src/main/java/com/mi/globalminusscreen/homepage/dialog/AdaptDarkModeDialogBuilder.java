/*
 * Builds a dialog themed for dark mode and keeps a configuration-change callback registered on the
 * builder's context for as long as a strategy is attached. The constructor attaches a default
 * strategy at once. Attaching copies the current Configuration, registers a
 * DarkModeComponentCallbacks built from this builder and the strategy, and installs a single
 * wrapping dismiss listener. The named setters forward to the base builder through super. Most
 * base setters overridden here either redirect to those named setters or throw a
 * NullPointerException. a() keeps the built dialog in a field, so the builder holds on to it.
 */
package com.mi.globalminusscreen.homepage.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.view.View;

import androidx.window.layout.DarkModeComponentCallbacks;

import com.miui.ixnefen.block.core.MethodRecorder;

import miuix.appcompat.app.k_2;
import miuix.appcompat.app.m_2;

import app.widget.RecorderUtils;

import app.util4.Logger2;
import com.mi.globalminusscreen.R;

public final class AdaptDarkModeDialogBuilder extends k_2 {

    /**
     * Strategy type accepted by attachDarkModeStrategy and handed to DarkModeComponentCallbacks;
     * it declares no methods.
     */
    public interface OnUIModeChangeListener {}

    /**
     * Created once, on the first setDismissListener call, and reused after that; it points back at
     * this builder and holds the caller's current dismiss listener.
     */
    public AdaptDarkModeDialogBuilder$CustomOnDismissListener customOnDismissListener;

    /**
     * Callbacks currently registered on the context from b(), or null after a null strategy; kept
     * so that the next attach can unregister them.
     */
    public DarkModeComponentCallbacks componentCallbacks;

    /**
     * Copy of the context configuration taken at registration time, so later changes to the live
     * configuration leave it as it was.
     */
    public Configuration configuration;

    /**
     * Last dialog built by a(); null until a() runs.
     */
    public m_2 dialog;

    public AdaptDarkModeDialogBuilder(Context context) {
        super(context, R.style.AdaptDarkModeAlertDialogTheme);
        // Registers the callbacks during construction, so every instance starts listening for
        // configuration changes on its context.
        attachDarkModeStrategy(new com.google.firebase.crashlytics.internal.send.SwitchingCallback(24));
    }

    public final void attachDarkModeStrategy(OnUIModeChangeListener strategy) {
        Logger2.debug("AdaptDarkModeDialogBuilder", RecorderUtils.newRecordedBuilder(17514, "registerComponentCallbacks() mCustomOnDismissListener=").append(this.customOnDismissListener).toString());
        DarkModeComponentCallbacks oldCallbacks = this.componentCallbacks;
        if (oldCallbacks != null) {
            // Unregistering first keeps at most one callbacks object from this builder on the
            // context, even when a strategy is attached twice.
            b().unregisterComponentCallbacks(oldCallbacks);
        }
        // A null strategy only detaches: the old callbacks are gone, no new ones are registered
        // and the configuration snapshot is left as it was.
        if (strategy == null) {
            this.componentCallbacks = null;
            MethodRecorder.o(17514);
            return;
        }
        this.configuration = new Configuration(b().getResources().getConfiguration());
        MethodRecorder.i(17515);
        DarkModeComponentCallbacks newCallbacks = new DarkModeComponentCallbacks(this, strategy);
        MethodRecorder.o(17515);
        this.componentCallbacks = newCallbacks;
        Context context = b();
        DarkModeComponentCallbacks registeredCallbacks = this.componentCallbacks;
        context.registerComponentCallbacks(registeredCallbacks);
        // Ensures the wrapping dismiss listener exists by installing it with no inner listener.
        // The call is skipped when the wrapper is already there, so a caller's inner listener is
        // not cleared.
        if (this.customOnDismissListener == null) {
            setDismissListener(null);
        }
        MethodRecorder.o(17514);
    }

    public final void setNotCancelable() {
        MethodRecorder.i(17499);
        // Reaches the base d through super, because the d override in this class throws.
        super.d(false);
        MethodRecorder.o(17499);
    }

    public final void setFixedTitle() {
        MethodRecorder.i(17507);
        super.i(R.string.adapt_dark_mode_dialog_title);
        MethodRecorder.o(17507);
    }

    public final void setMessageText(CharSequence charSequence) {
        MethodRecorder.i(17506);
        super.j(charSequence);
        MethodRecorder.o(17506);
    }

    public final void setPositiveButton(int textId, DialogInterface.OnClickListener onClickListener) {
        MethodRecorder.i(17509);
        super.l(textId, onClickListener);
        MethodRecorder.o(17509);
    }

    public final void setPositiveButton(CharSequence charSequence, DialogInterface.OnClickListener onClickListener) {
        MethodRecorder.i(17500);
        super.m(charSequence, onClickListener);
        MethodRecorder.o(17500);
    }

    public final void setDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        Logger2.debug("AdaptDarkModeDialogBuilder", RecorderUtils.newRecordedBuilder(17503, "setOnDismissListener() mCustomOnDismissListener=").append(this.customOnDismissListener).toString());
        // The wrapper goes to the base builder only once, through super.o because the o override
        // throws. Later calls just swap its inner listener, so the base keeps the same wrapper.
        if (this.customOnDismissListener == null) {
            AdaptDarkModeDialogBuilder$CustomOnDismissListener newListener = new AdaptDarkModeDialogBuilder$CustomOnDismissListener();
            Logger2.debug("AdaptDarkModeDialogBuilder", "new CustomOnDismissListener()");
            newListener.dialogBuilder = this;
            this.customOnDismissListener = newListener;
            super.o(newListener);
        }
        AdaptDarkModeDialogBuilder$CustomOnDismissListener currentListener = this.customOnDismissListener;
        MethodRecorder.i(17517);
        // Null here clears the caller's listener but leaves the wrapper installed.
        currentListener.dismissListener = onDismissListener;
        MethodRecorder.o(17517);
        MethodRecorder.o(17503);
    }

    public final void setNegativeButton(int textId, DialogInterface.OnClickListener onClickListener) {
        MethodRecorder.i(17508);
        super.r(textId, onClickListener);
        MethodRecorder.o(17508);
    }

    public final void setNegativeButton(CharSequence charSequence, DialogInterface.OnClickListener onClickListener) {
        MethodRecorder.i(17501);
        super.s(charSequence, onClickListener);
        MethodRecorder.o(17501);
    }

    public final void setIcon(int iconId) {
        MethodRecorder.i(17510);
        super.v(iconId);
        MethodRecorder.o(17510);
    }

    public final void setCustomView(View view) {
        MethodRecorder.i(17498);
        super.y(view);
        MethodRecorder.o(17498);
    }

    @Override
    public final m_2 a() {
        MethodRecorder.i(17504);
        // The built dialog is stored before returning, so the builder keeps a reference to it.
        m_2 created = this.dialog = super.a();
        MethodRecorder.o(17504);
        return created;
    }

    // Not supported by this builder; use the named wrapper methods.
    @Override
    public final k_2 d(boolean cancelable) {
        throw null;
    }

    @Override
    public final k_2 f(View view) {
        throw null;
    }

    @Override
    public final k_2 i(int titleId) {
        throw null;
    }

    /**
     * Base setters j, l, m, r, s and y route back into the named wrappers, so calls made through
     * the base type still go through this class.
     */
    @Override
    public final void j(CharSequence charSequence) {
        setMessageText(charSequence);
    }

    @Override
    public final void l(int textId, DialogInterface.OnClickListener onClickListener) {
        setPositiveButton(textId, onClickListener);
    }

    @Override
    public final void m(CharSequence charSequence, DialogInterface.OnClickListener onClickListener) {
        setPositiveButton(charSequence, onClickListener);
    }

    @Override
    public final k_2 o(DialogInterface.OnDismissListener onDismissListener) {
        throw null;
    }

    @Override
    public final void r(int textId, DialogInterface.OnClickListener onClickListener) {
        setNegativeButton(textId, onClickListener);
    }

    @Override
    public final void s(CharSequence charSequence, DialogInterface.OnClickListener onClickListener) {
        setNegativeButton(charSequence, onClickListener);
    }

    @Override
    public final k_2 v(int iconId) {
        throw null;
    }

    @Override
    public final void w(CharSequence charSequence) {
        MethodRecorder.i(17497);
        // Unlike the other overrides, w has no named wrapper and forwards straight to the base.
        super.w(charSequence);
        MethodRecorder.o(17497);
    }

    @Override
    public final void y(View view) {
        setCustomView(view);
    }

    @Override
    public final m_2 z() {
        throw null;
    }
}
