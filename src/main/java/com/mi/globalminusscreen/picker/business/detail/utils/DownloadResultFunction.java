/*
 * Kotlin Function1 adapter that takes a String and forwards it, together with the stored Consumer,
 * to one of two callback methods on PickerDetailDownloadManager.Companion. The type given at
 * construction picks the method, and invoke returns whatever that method returns.
 */
package com.mi.globalminusscreen.picker.business.detail.utils;

import kotlin.jvm.functions.Function1;

import java.util.function.Consumer;

public final class DownloadResultFunction implements Function1 {
    // 0 或 1，决定 invoke() 调用哪个回调
    public final int callbackType;
    public final Consumer consumer;

    public DownloadResultFunction(Consumer consumer, int callbackType) {
        this.callbackType = callbackType;
        this.consumer = consumer;
    }

    @Override // functions.Function1
    public final Object invoke(Object obj) {
        int type = this.callbackType;
        Consumer consumer = this.consumer;
        // The argument is cast to String, so a non-null argument of any other type throws
        // ClassCastException here.
        String it = (String) obj;
        // Type 0 goes to acceptFirstCallback; any other value goes to acceptSecondCallback.
        switch (type) {
            case 0:
                PickerDetailDownloadManager.Companion companion = (PickerDetailDownloadManager.Companion) null;
                return companion.acceptFirstCallback(consumer, it);
            default:
                PickerDetailDownloadManager.Companion companion2 = (PickerDetailDownloadManager.Companion) null;
                return companion2.acceptSecondCallback(consumer, it);
        }
    }
}
