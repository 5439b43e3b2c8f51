/*
 * Holds one ad load: an id, a load-trigger label, a position, a retry flag, a timeout and the
 * callback that gets the result. Every method wraps its body in MethodRecorder.i and
 * MethodRecorder.o calls that use the same number.
 */
package com.mi.globalminusscreen.ad

import callback.AdCallback
import com.miui.ixnefen.block.core.MethodRecorder
import app.util4.TaskExecutor

abstract class AdRequest(
    private val adId: String?,
    private var mLoadWhen: String,
    private val position: Int,
    val retryable: Boolean,
    val timeout: Int,
    internal val mIAdCallback: AdCallback
) {
    fun getPosition(): Int {
        MethodRecorder.i(915)
        MethodRecorder.o(915)
        return position
    }

    fun getLoadWhen(): String {
        MethodRecorder.i(913)
        MethodRecorder.o(913)
        return mLoadWhen
    }

    fun getAdId(): String? {
        MethodRecorder.i(912)
        MethodRecorder.o(912)
        return adId
    }

    /**
     * Overwrites the constructor's trigger label, so getLoadWhen returns "retry_load" from now on
     * and the first value is lost.
     */
    fun markRetryLoad() {
        MethodRecorder.i(914)
        mLoadWhen = "retry_load"
        MethodRecorder.o(914)
    }


    /**
     * On the main thread the callback runs inline. From any other thread it is posted to the
     * main thread instead.
     */
    fun deliverResult(result: List<Any?>) {
        MethodRecorder.i(920)
        if (TaskExecutor.isMainThread()) {
            mIAdCallback.onResult(result)
        } else {
            TaskExecutor.post {
                mIAdCallback.onResult(result)
            }
        }
        MethodRecorder.o(920)
    }
}
