/*
 * Runs when the new-user guide dialog closes and tears down what it set up. It stops the Lottie
 * animation if it is still playing, clears Lottie's caches, nulls the static dialog reference in
 * SystemHelpers.h, and removes the GuideOverlayListener from the CardState so overlay events no
 * longer reach the guide.
 */
package app.guide;

import android.content.Context;
import android.content.DialogInterface;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieCompositionFactory;

import app.util4.Logger2;

import overlay2.CardState;

/**
 * 引导对话框关闭回调
 */
public final class GuideDismissListener implements DialogInterface.OnDismissListener {

    public final LottieAnimationView lottieView;
    public final Context context;
    public final CardState controller;
    public final GuideOverlayListener task;

    public GuideDismissListener(LottieAnimationView lottieView,
                                Context context,
                                CardState controller,
                                GuideOverlayListener task) {
        this.lottieView = lottieView;
        this.context = context;
        this.controller = controller;
        this.task = task;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Cancels only a running animation, so a finished or never-started one is left alone.
        if (lottieView.isAnimating()) {
            lottieView.cancelAnimation();
        }
        // 清理 Lottie 内存缓存与磁盘缓存 (Lottie's task and composition caches and its network cache directory)
        LottieCompositionFactory.clearCache(context);

        // GuideOverlayListener.onOverlayHidden reads this same static field, so nulling it ends
        // that link to the dismissed dialog.
        io.sentry.config.SystemHelpers.h = null;
        controller.removeOpenListener(task);

        Logger2.debug("NewUserGuideDialog", "OnDismissListener done");
    }
}
