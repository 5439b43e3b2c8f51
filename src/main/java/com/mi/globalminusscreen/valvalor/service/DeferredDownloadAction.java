/*
 * Wraps one refreshDownloadState call for a task as a Kotlin Function0, so the refresh can be
 * handed off and run later with the network flag captured at construction. invoke always returns
 * Unit.
 */
package com.mi.globalminusscreen.valvalor.service;

import com.mi.globalminusscreen.valvalor.database.SuperTask;
import com.miui.ixnefen.block.core.MethodRecorder;

import kotlin.jvm.functions.Function0;
import kotlin.Unit;

public final class DeferredDownloadAction implements Function0 {

    public final DownloadService service;
    public final SuperTask task;
    public final boolean networkAvailable;

    public DeferredDownloadAction(DownloadService downloadService, SuperTask superTask, boolean z) {
        this.service = downloadService;
        this.task = superTask;
        this.networkAvailable = z;
    }

    @Override
    public final Object invoke() {
        MethodRecorder.i(1235);
        SuperTask task = this.task;
        boolean networkAvailable = this.networkAvailable;
        // The flag used is the one passed in at construction; it is not read again when invoke
        // runs.
        service.refreshDownloadState(task, networkAvailable);
        MethodRecorder.o(1235);
        return Unit.INSTANCE;
    }
}
