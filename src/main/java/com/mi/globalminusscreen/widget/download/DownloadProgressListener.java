/*
 * Kotlin one-argument callback: each call logs the progress value and sets the card's download tip
 * status to 2, whatever the progress number is.
 */
package com.mi.globalminusscreen.widget.download;

import com.miui.ixnefen.block.core.MethodRecorder;

import app.util4.Logger2;

import kotlin.jvm.functions.Function1;

import kotlin.Unit;

/**
 * Receives download progress and switches the download tip into its downloading state.
 */
public final class DownloadProgressListener implements Function1 {
    public final NeedDownloadCardView cardView;


    public DownloadProgressListener(NeedDownloadCardView cardView) {
        this.cardView = cardView;
    }

    @Override
    public final Object invoke(Object o) {
        // Expects a non-null Integer; another type throws ClassCastException and null throws on
        // unboxing.
        int progress = (Integer) o;
        MethodRecorder.i(8852);
        Logger2.info("NeedDownloadCardView", "download process = " + progress);
        cardView.mDownloadTip.setDownloadStatus(2);
        MethodRecorder.o(8852);
        return Unit.INSTANCE;
    }
}
