/*
 * Packs one DownloadService step for a task into a Function0, and the step is chosen by type when
 * invoked. Type 0 refreshes the download state from the task's last network type, and 1 calls
 * onDownloadExecute with false. Type 2 runs a TaskTransactionRunnable in a database transaction,
 * and 3 or any other value refreshes with the network flag set to true.
 */
package com.mi.globalminusscreen.valvalor.service;

import com.mi.globalminusscreen.valvalor.database.SuperTask;
import com.miui.ixnefen.block.core.MethodRecorder;

import kotlin.jvm.functions.Function0;
import kotlin.Unit;
import storage.DatabaseHolder;

public final class DownloadServiceAction implements Function0 {

    public final int type;
    public final DownloadService service;
    public final SuperTask task;

    public DownloadServiceAction(DownloadService downloadService, SuperTask superTask, int i) {
        this.type = i;
        this.service = downloadService;
        this.task = superTask;
    }

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        SuperTask task = this.task;
        DownloadService service = this.service;
        switch (this.type) {
            case 0:
                MethodRecorder.i(1251);
                // A last network type of -1 passes false, and any other value passes true; for
                // example, a type of 1 passes true.
                service.refreshDownloadState(task, task.getLastNetworkType() != -1);
                MethodRecorder.o(1251);
                return unit;
            case 1:
                MethodRecorder.i(1234);
                service.onDownloadExecute(task, false);
                MethodRecorder.o(1234);
                return unit;
            case 2:
                MethodRecorder.i(1236);
                MethodRecorder.i(1209);
                DatabaseHolder.getDatabase().runInTransaction(new TaskTransactionRunnable(1, task));
                MethodRecorder.o(1209);
                MethodRecorder.o(1236);
                return unit;
            case 3:
                MethodRecorder.i(1238);
                service.refreshDownloadState(task, true);
                MethodRecorder.o(1238);
                return unit;
            // Unknown type values get the same refresh as type 3.
            default:
                MethodRecorder.i(1239);
                service.refreshDownloadState(task, true);
                MethodRecorder.o(1239);
                return unit;
        }
    }
}
