/*
 * Bound one-argument function reference to DownloadService.prepareDownload. Invoke casts the
 * stored receiver back to DownloadService and calls prepareDownload with the given task.
 */
package com.mi.globalminusscreen.valvalor.service

import com.mi.globalminusscreen.valvalor.database.SuperTask
import com.miui.ixnefen.block.core.MethodRecorder
import kotlin.jvm.internal.FunctionReferenceImpl

internal class PrepareDownloadReference(
    receiver: DownloadService
) : FunctionReferenceImpl(
    1, receiver, DownloadService::class.java,
    "prepareDownload",
    "prepareDownload(Lcom/mi/globalminusscreen/valvalor/database/SuperTask;)V", 0
), Function1<SuperTask, Any?> {
    override fun invoke(p1: SuperTask) {
        MethodRecorder.i(1275)
        (this.receiver as DownloadService).prepareDownload(p1)
        MethodRecorder.o(1275)
    }
}
