/*
 * Waits five seconds and clears the fragment's job, then cancels with reason "pause" only if the
 * fragment is still stopped at that moment.
 */
package com.mi.globalminusscreen.valvalor.database

import com.miui.ixnefen.block.core.MethodRecorder
import kotlinx.coroutines.delay

/**
 * 延迟 5 秒后清空 job，若仍处于停止状态则以 "pause" 为原因取消
 */
internal suspend fun Fragment.pauseThenCancel() {
    MethodRecorder.i(1035)
    delay(5000L)
    MethodRecorder.i(972)
    job = null
    MethodRecorder.o(972)
    MethodRecorder.i(963)
    val isStopped = stopped
    MethodRecorder.o(963)
    if (isStopped) {
        Fragment.cancelWithReason(this, "pause")
    }
    MethodRecorder.o(1035)
}
