/*
 * Holds the arguments for one of two deferred calls and runs it later. Mode 0 forwards to
 * PickerDetailRepository.fetchDetailParam, and mode 1 reports a widget click-detail event through
 * TrackReporter. The two constructors share the same fields, storing values of different types in
 * the Object slots, so run casts them back according to mode.
 */
package com.mi.globalminusscreen.picker.business.detail;

import android.os.Bundle;

import com.mi.globalminusscreen.service.track.TrackReporter;
import com.miui.ixnefen.block.core.MethodRecorder;

import java.util.List;

public final class PickerDetailDeferredTask implements Runnable {
    public final Object callback;
    public final String fifth;
    public final String first;
    public final String fourth;
    /**
     * Set only by the constructors, 0 or 1; run treats any non-zero mode as the tracking branch.
     */
    public final int mode;
    public final Object repository;
    public final String second;
    public final String third;
    public final Object value;

    /**
     * Here value holds the Integer, and callback and repository hold the callback and repository
     * objects that run casts back for fetchDetailParam.
     */
    public PickerDetailDeferredTask(String first, String second, String third, String fourth, Integer value, String fifth, DetailParamCallback detailParamCallback, PickerDetailRepository pickerDetailRepository) {
        this.mode = 0;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.value = value;
        this.fifth = fifth;
        this.callback = detailParamCallback;
        this.repository = pickerDetailRepository;
    }

    /**
     * Here value holds the list, while the sixth and seventh strings go into the callback and
     * repository slots and are cast back to String in run.
     */
    public PickerDetailDeferredTask(String first, String second, String third, List list, String fourth, String fifth, String sixth, String seventh) {
        this.mode = 1;
        this.first = first;
        this.second = second;
        this.third = third;
        this.value = list;
        this.fourth = fourth;
        this.fifth = fifth;
        this.callback = sixth;
        this.repository = seventh;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.mode) {
            case 0:
                PickerDetailRepository.fetchDetailParam(this.first, this.second, this.third, this.fourth, (Integer) this.value, this.fifth, (DetailParamCallback) this.callback, (PickerDetailRepository) this.repository);
                return;
            default:
                Bundle bundle = app.widget.RecorderUtils.newRecordedBundle(8814);
                // Argument order differs from the fields: the sixth string comes before the fixed
                // "content" and the seventh after it, with the list last.
                TrackReporter.trackWidgetClickDetail(bundle, this.first, this.second, this.third, this.fourth, this.fifth, (String) this.callback, "content", (String) this.repository, (List) this.value);
                // Called with the same 8814 passed to newRecordedBundle, and only after the report
                // is made.
                MethodRecorder.o(8814);
                return;
        }
    }
}
