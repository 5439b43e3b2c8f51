/*
 * Cancels a fragment's download right away or after a suspending delay, and on the delayed path
 * then clears its job reference.
 */
package com.mi.globalminusscreen.valvalor.database

import com.miui.ixnefen.block.core.MethodRecorder
import kotlinx.coroutines.delay

/**

 * @param closeDelay 不大于 0 表示立即执行，大于 0 表示延迟执行

 * @param reason 取消下载的原因

 */
internal suspend fun Fragment.cancelAfterDelay(closeDelay: Long, reason: String) {
    MethodRecorder.i(932)
    if (closeDelay <= 0L) {
        Fragment.cancelFragment(this, reason)
    } else {
        delay(closeDelay)
        // After the wait, the cancel is skipped if an action completed while paused, but
        // updateFragment runs in both cases.
        if (!this.actionDoneAfterPaused) {
            Fragment.cancelFragment(this, reason)
        }
        updateFragment()
    }
    MethodRecorder.i(972)
    job = null
    MethodRecorder.o(972)
    MethodRecorder.o(932)
}
