/*
 * Three-argument function reference named refreshFail and bound to a DownloadService. Invoke
 * passes the task, the possibly null fragment and the int straight to the companion
 * DownloadService.setFragmentError, so it works through the class rather than through the stored
 * receiver.
 */
package com.mi.globalminusscreen.valvalor.service

import com.mi.globalminusscreen.valvalor.database.DownloadFragment
import com.mi.globalminusscreen.valvalor.database.SuperTask
import com.miui.ixnefen.block.core.MethodRecorder
import kotlin.jvm.internal.FunctionReferenceImpl

internal class RefreshFailReference(
    receiver: DownloadService
) : FunctionReferenceImpl(
    3, receiver, DownloadService::class.java,
    "refreshFail",
    "refreshFail(Lcom/mi/globalminusscreen/valvalor/database/SuperTask;" +
            "Lcom/mi/globalminusscreen/valvalor/database/DownloadFragment;I)V", 0
), Function3<SuperTask, DownloadFragment?, Int, Any?> {
    override fun invoke(p1: SuperTask, p2: DownloadFragment?, p3: Int) {
        MethodRecorder.i(1258)
        DownloadService.setFragmentError(p1, p2, p3)
        MethodRecorder.o(1258)
    }
}
