/*
 * Holds the settings shared by every ad request and delivers its results to the DataCallback given
 * at construction.
 */
package com.mi.globalminusscreen.ad

import app.ads.callback.DataCallback
import com.miui.ixnefen.block.core.MethodRecorder
import app.util4.TaskExecutor

abstract class AdRequest2(
    /** 广告位id */
    val adUnitId: String,
    var mLoadWhen: String,
    val maxCount: Int, val requireFull: Boolean,
    /** 0代表本次请求不使用缓存，小于0不支持此操作 */
    val cacheSize: Int, val mIAdCallback: DataCallback
) {
    /** 将加载时机标记为重试加载 */
    fun markRetryLoad() {
        MethodRecorder.i(6328)
        this.mLoadWhen = "retry_load"
        MethodRecorder.o(6328)
    }

    /**
     * If already on the main thread, the callback runs directly; otherwise the call is deferred
     * through TaskExecutor.post.
     */
    fun deliverResult(result: List<MediationAdItem>) {
        MethodRecorder.i(6334)
        if (TaskExecutor.isMainThread()) {
            mIAdCallback.onData(result)
        } else {
            TaskExecutor.post { mIAdCallback.onData(result) }
        }
        MethodRecorder.o(6334)
    }
}
