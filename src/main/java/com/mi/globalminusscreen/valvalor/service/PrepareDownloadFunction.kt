/*
 * Adapts DownloadService.prepareDownload into a Kotlin Function1 over SuperTask, so it can be
 * passed wherever a one-argument callback is expected.
 */
package com.mi.globalminusscreen.valvalor.service

import com.miui.ixnefen.block.core.MethodRecorder
import com.mi.globalminusscreen.valvalor.database.SuperTask

internal class PrepareDownloadFunction(private val receiver: DownloadService) :
    Function1<SuperTask, kotlin.Unit> {
    override fun invoke(p1: SuperTask) = run {
        // Opens a MethodRecorder.i/o pair with id 714 around the forwarded call.
        MethodRecorder.i(714)
        receiver.prepareDownload(p1)
        MethodRecorder.o(714)
    }
}
