/*
 * Deferred action whose type code, fixed at construction, picks one DownloadService or database
 * operation to run on the SuperTask when invoked.
 */
package com.mi.globalminusscreen.valvalor.service;

import callback.Action;

import com.mi.globalminusscreen.valvalor.database.SuperTask;
import com.miui.ixnefen.block.core.MethodRecorder;

import menu.DatabaseManager;

import kotlin.Unit;

public final class ServiceSwitchTask implements Action {

    public final SuperTask item;

    public final DownloadService downloadService;

    public final int type;

    public ServiceSwitchTask(DownloadService downloadService, SuperTask item, int type) {
        this.type = type;
        this.downloadService =  downloadService;
        this.item = item;
    }

    @Override
    public Object invoke() {
        switch (type) {
            case 0:
                MethodRecorder.i(767);
                // The flag is derived: a last network type of -1 gives resume(item, false), and
                // any other value gives resume(item, true).
                downloadService.resume(item, item.getLastNetworkType() != -1);
                MethodRecorder.o(767);
                break;
            case 1:
                MethodRecorder.i(750);
                downloadService.download(item, false);
                MethodRecorder.o(750);
                break;
            case 2:
                MethodRecorder.i(752);
                MethodRecorder.i(725);
                // This case bypasses the service and runs a DownloadTransaction, built with code 1
                // and the task, inside a database transaction.
                DatabaseManager.getDatabase().runInTransaction(new DownloadTransaction(1, item));
                MethodRecorder.o(725);
                MethodRecorder.o(752);
                break;
            case 3:
                MethodRecorder.i(754);
                downloadService.resume(item, true);
                MethodRecorder.o(754);
                break;
            // Any type besides 0, 1 and 2 resumes with true, the same as case 3 above.
            default:
                MethodRecorder.i(755);
                downloadService.resume(item, true);
                MethodRecorder.o(755);
        }

        return Unit.INSTANCE;
    }


}
