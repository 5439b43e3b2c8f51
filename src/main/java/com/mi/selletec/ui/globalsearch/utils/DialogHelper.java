/*
 * Shows one two-button dialog at a time and keeps it in a field. A new call, or a HideOverlayEvent
 * delivered on the main thread through EventBus, dismisses the previous one. The hide handler only
 * fires if the caller registers this object with EventBus.
 */
package com.mi.selletec.ui.globalsearch.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;

import app.dialog.UiController;

import app.host.ActivityHost;

import java.util.Objects;

import miuix.appcompat.R;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.overlay2.HideOverlayEvent;

public final class DialogHelper {
    public miuix.appcompat.app.m_2 dialog;

    public final void showDialog(Context context, String title, String message, String positiveText, DialogInterface.OnClickListener okListener, String negativeText, DialogInterface.OnClickListener cancelListener) {
        int themeId;
        // Dismissing first keeps a single dialog alive; the field is overwritten with the new
        // dialog below.
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
        // A non-Activity context is replaced with the context of the overlay page controller's
        // host. requireNonNull throws if there is no controller.
        if (!(context instanceof Activity)) {
            UiController controller = (UiController) com.bumptech.glide.MergedListener.getOverlayState().pageController;
            Objects.requireNonNull(controller);
            context = ((ActivityHost) controller.getThemeContext()).getContext();
        }
        // An explicit DayNight dialog theme is passed only on API 34 and above; on older versions
        // the theme id is 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            themeId = R.style.Theme_DayNight_Dialog;
        } else {
            themeId = 0;
        }
        miuix.appcompat.app.k_2 builder = new miuix.appcompat.app.k_2(context, themeId);
        builder.w(title);
        builder.d(true);
        builder.j(message);
        builder.s(positiveText, okListener);
        builder.m(negativeText, cancelListener);
        builder.g();
        miuix.appcompat.app.m_2 createdDialog = builder.a();
        this.dialog = createdDialog;
        createdDialog.show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHideOverlay(HideOverlayEvent hideOverlayEvent) {
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
    }
}
