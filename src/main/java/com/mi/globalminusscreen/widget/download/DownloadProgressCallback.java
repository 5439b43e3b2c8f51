/*
 * A one-argument Kotlin callback that takes an Integer progress value, logs it and sets the bound
 * card's download tip to status 2, whatever the value is.
 */
package com.mi.globalminusscreen.widget.download;

import com.miui.ixnefen.block.core.MethodRecorder;

import kotlin.Unit;

import app.util5.AppLogger;

import kotlin.jvm.functions.Function1;

public final class DownloadProgressCallback implements Function1 {
    public final NeedDownloadCardView cardView;

    public DownloadProgressCallback(NeedDownloadCardView cardView) {
        this.cardView = cardView;
    }

    @Override
    public final Object invoke(Object obj) {
        // A null or non-Integer argument throws here, before anything is logged.
        int intValue = ((Integer) obj).intValue();
        int defaultStatus = NeedDownloadCardView.sInitialValue;
        MethodRecorder.i(4670);
        AppLogger.info("NeedDownloadCardView", "download process = " + intValue);
        this.cardView.mDownloadTip.setDownloadStatus(2);
        MethodRecorder.o(4670);
        // Function1 must return a value, so Unit.INSTANCE stands for no result.
        return Unit.INSTANCE;
    }
}
