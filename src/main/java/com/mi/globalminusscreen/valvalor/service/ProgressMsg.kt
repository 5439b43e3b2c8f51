/*
 * Payload for a fragment's progress or completion. send wraps this object in a pooled Message with
 * the given code and posts it to the service's msgServiceHandler, where what is added to the
 * task's byte count.
 */
package com.mi.globalminusscreen.valvalor.service

import android.os.Message
import com.mi.globalminusscreen.valvalor.database.DownloadFragment
import com.mi.globalminusscreen.valvalor.database.SuperTask
import com.miui.ixnefen.block.core.MethodRecorder

class ProgressMsg(
    val service: DownloadService,
    val task: SuperTask,
    val fragment: DownloadFragment,
    val what: Int
) {
    fun send(code: Int) {
        MethodRecorder.i(1172)
        val m = Message.obtain()
        m.what = code
        m.obj = this
        service.msgServiceHandler.sendMessage(m)
        MethodRecorder.o(1172)
    }
}
