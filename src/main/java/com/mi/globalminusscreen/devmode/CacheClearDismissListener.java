package com.mi.globalminusscreen.devmode;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.c_2;
import com.airbnb.lottie.k_2;
import com.miui.ixnefen.block.core.MethodRecorder;

import java.io.File;

import cache.CompositionCache;

import miuix.androidbasewidget.widget.EditText;

import producer.ExtrasProducer;

/**
 * The kind picks the cleanup. targetView and payload must match the types each branch casts to, or
 * a ClassCastException is thrown.
 */
public final class CacheClearDismissListener implements DialogInterface.OnDismissListener {
    public final View targetView;
    public final Object payload;
    public final int kind;

    public CacheClearDismissListener(View targetView, int kind, Object payload) {
        this.kind = kind;
        this.targetView = targetView;
        this.payload = payload;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        switch (kind) {
            case 0 -> {
                MethodRecorder.i(6652);
                ((EditText) targetView).removeTextChangedListener((TaskRunnable) payload);
                MethodRecorder.o(6652);
            }
            case 1 -> {
                LottieAnimationView lottieAnimationView = (LottieAnimationView) targetView;
                if (lottieAnimationView.k.i()) {
                    lottieAnimationView.c();
                }
                k_2.a.clear();
                CompositionCache.instance.lruCache.evictAll();
                c_2 networkCache = c_2.a((Context) payload);
                File file = networkCache.c();
                // File.delete removes only empty directories, so the files inside go first. A
                // nested subdirectory would keep the directory in place.
                if (file.exists()) {
                    File[] files = file.listFiles();
                    // listFiles returns null when the path is not a readable directory.
                    if (files != null && files.length > 0) {
                        for (File f : files) {
                            f.delete();
                        }
                    }
                    file.delete();
                }
            }
            // Any kind other than 0 or 1 expects a LottieAnimationView target and an
            // ExtrasProducer payload.
            default -> {
                MethodRecorder.i(789);
                LottieAnimationView lottieAnimationView = (LottieAnimationView) targetView;
                if (lottieAnimationView.k.i()) {
                    lottieAnimationView.c();
                }
                ((ExtrasProducer) payload).invoke();
                MethodRecorder.o(789);
            }
        }
    }
}
