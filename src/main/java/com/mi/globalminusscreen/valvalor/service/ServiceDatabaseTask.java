/*
 * Deferred action that, when invoked, calls DownloadService.resume with the SuperTask and boolean
 * captured at construction, and returns Unit.INSTANCE.
 */
package com.mi.globalminusscreen.valvalor.service;

import callback.Action;

import com.mi.globalminusscreen.valvalor.database.SuperTask;
import com.miui.ixnefen.block.core.MethodRecorder;

import kotlin.Unit;

public final class ServiceDatabaseTask implements Action {

    public final SuperTask item;

    public final boolean flag;

    public final DownloadService service;

    public ServiceDatabaseTask(DownloadService service, SuperTask item, boolean flag) {
        this.service = service;
        this.item = item;
        this.flag = flag;
    }

    @Override
    public Object invoke() {
        MethodRecorder.i(751);
        service.resume(item, flag);
        MethodRecorder.o(751);
        // Unit.INSTANCE is the Kotlin no-value result that the Action invoke signature returns
        // here.
        return Unit.INSTANCE;
    }

}
