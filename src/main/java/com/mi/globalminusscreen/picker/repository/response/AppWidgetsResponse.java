/*
 * Wraps a list of PickerDataResponse.Info entries and prints them through toString.
 */
package com.mi.globalminusscreen.picker.repository.response;

import androidx.annotation.NonNull;

import com.miui.ixnefen.block.core.MethodRecorder;

import java.util.List;

public class AppWidgetsResponse {
    public List<PickerDataResponse.Info> infos;

    @NonNull
    @Override
    public String toString() {
        MethodRecorder.i(16956);
        // A null infos list prints as infos=null; a list prints each Info through its own
        // toString.
        String sb = "AppWidgetsResponse{" +
                "infos=" + infos +
                '}';
        MethodRecorder.o(16956);
        return sb;
    }
}
