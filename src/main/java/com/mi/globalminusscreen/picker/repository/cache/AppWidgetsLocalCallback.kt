/*
 * Handles the local app-widgets load result: the loader's loading flag is cleared on both paths,
 * non-empty responses go to onAppWidgetsLoaded via TaskExecutor, and null or empty ones go to w.
 */
package com.mi.globalminusscreen.picker.repository.cache

import com.bumptech.glide.BaseRequestCallback
import com.mi.globalminusscreen.picker.repository.response.AppWidgetsResponse
import com.miui.ixnefen.block.core.MethodRecorder
import app.util4.TaskExecutor

public class AppWidgetsLocalCallback public constructor(@JvmField val mLoader: PickerDataManager) :
    BaseRequestCallback() {
    public override fun x(value: Any?) {
        val response = value as AppWidgetsResponse?
        MethodRecorder.i(16980)
        mLoader.isAppWidgetsLoading.set(false)
        // PickerDataManager.hasItems on infos decides emptiness; either failure case only clears
        // the flag again in w.
        if (response == null || !PickerDataManager.hasItems(response.infos)) {
            w(RuntimeException("Empty data on local items, request app widgets local data null"))
        } else {
            TaskExecutor.execute(Runnable {
                mLoader.onAppWidgetsLoaded(response)
            })
        }
        MethodRecorder.o(16980)
    }

    public override fun w(t: Throwable) {
        MethodRecorder.i(16981)
        mLoader.isAppWidgetsLoading.set(false)
        MethodRecorder.o(16981)
    }
}
