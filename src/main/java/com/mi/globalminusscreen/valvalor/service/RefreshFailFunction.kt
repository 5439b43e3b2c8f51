package com.mi.globalminusscreen.valvalor.service

import com.miui.ixnefen.block.core.MethodRecorder
import com.mi.globalminusscreen.valvalor.database.DownloadFragment
import com.mi.globalminusscreen.valvalor.database.SuperTask

/**
 * Function3 wrapper passing the task, optional fragment and error code on to the refresh-fail step
 * (DownloadService.setFragmentError).
 */
internal class RefreshFailFunction(private val receiver: DownloadService) : Function3<SuperTask, DownloadFragment?, Int, kotlin.Unit> {
    override fun invoke(p1: SuperTask, p2: DownloadFragment?, p3: Int) = run {
        MethodRecorder.i(823)
        DownloadService.setFragmentError(p1, p2, p3)
        MethodRecorder.o(823)
    }
}
