package app.guide;

import cache.LottieCache;

import android.content.Context;
import android.content.DialogInterface;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.j_2;

import java.io.File;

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
        // Playback is stopped before the caches below are cleared.
        if (lottieView.isAnimating()) {
            lottieView.cancelAnimation();
        }
        // 清理 Lottie 内存缓存与磁盘缓存
        j_2.a.clear();
        LottieCache.instance.cache.evictAll();

        // Files are deleted first because File.delete fails on a non-empty directory. A
        // subdirectory with contents keeps the directory in place.
        File cacheDir = com.airbnb.lottie.c_2.a(context).c();
        if (cacheDir.exists()) {
            // listFiles returns null on an I/O error, and then the loop is skipped.
            File[] cacheFiles = cacheDir.listFiles();
            if (cacheFiles != null && cacheFiles.length > 0) {
                for (File f : cacheFiles) {
                    f.delete();
                }
            }
            cacheDir.delete();
        }

        // Clearing the static dialog reference makes a later onHide find nothing to dismiss.
        io.sentry.config.a_2.h = null;
        // Removes this guide's overlay listener so it receives no further overlay events.
        controller.removeOpenListener(task);

        Logger2.debug("NewUserGuideDialog", "OnDismissListener done");
    }
}
