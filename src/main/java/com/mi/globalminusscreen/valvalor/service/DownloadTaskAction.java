/*
 * Wraps one download operation on a single task as a Kotlin Function0 so it can be run later, with
 * the action code given at construction choosing which DownloadService call invoke makes. Codes 0,
 * 3 and any unlisted value resume the task, code 1 starts a download, and code 2 runs a
 * TaskActionRunnable inside a database transaction. Each branch brackets its work with a matching
 * MethodRecorder i/o pair and returns Unit.
 */
package com.mi.globalminusscreen.valvalor.service;

import com.miui.ixnefen.block.core.MethodRecorder;

import java.util.concurrent.PriorityBlockingQueue;

import coroutines.ValvaLorManager;

import com.mi.globalminusscreen.valvalor.database.SuperTask;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

public final class DownloadTaskAction implements Function0<Unit> {
    /**
     * Chooses the branch in invoke; 3 and every value outside 0 to 3 take the same path, resuming
     * with true.
     */
    public final int action;
    public final DownloadService service;
    public final SuperTask task;

    public DownloadTaskAction(DownloadService service, SuperTask task, int action) {
        this.action = action;
        this.service = service;
        this.task = task;
    }

    @Override
    public final Unit invoke() {
        // This fallback stays false, so action 0 resumes with false whenever the task's last
        // network type is -1.
        boolean defaultFlag = false;
        Unit result = Unit.INSTANCE;
        SuperTask task = this.task;
        DownloadService service = this.service;
        switch (action) {
            case 0:
                {
                    PriorityBlockingQueue waitingQueue = DownloadService.waitingQueue;
                    MethodRecorder.i(857);
                    // Passes true only when the task has a recorded network type (-1 until one is set).
                    service.resumeTask(task, task.getLastNetworkType() != -1 ? true : defaultFlag);
                    MethodRecorder.o(857);
                    return result;
                }
            case 1:
                {
                    PriorityBlockingQueue waitingQueue = DownloadService.waitingQueue;
                    MethodRecorder.i(840);
                    service.download(task, false);
                    MethodRecorder.o(840);
                    return result;
                }
            case 2:
                {
                    PriorityBlockingQueue waitingQueue = DownloadService.waitingQueue;
                    MethodRecorder.i(842);
                    service.getClass();
                    // This inner MethodRecorder pair opens and closes inside the outer 842 pair,
                    // so the i/o calls stay nested.
                    MethodRecorder.i(815);
                    // The runnable is built with code 1 and the task, and runInTransaction on the
                    // database from ValvaLorManager runs it.
                    ValvaLorManager.INSTANCE.getDb().runInTransaction(new TaskActionRunnable(1, task));
                    MethodRecorder.o(815);
                    MethodRecorder.o(842);
                    return result;
                }
            case 3:
                {
                    PriorityBlockingQueue waitingQueue = DownloadService.waitingQueue;
                    MethodRecorder.i(844);
                    service.resumeTask(task, true);
                    MethodRecorder.o(844);
                    return result;
                }
            default:
                {
                    PriorityBlockingQueue waitingQueue = DownloadService.waitingQueue;
                    MethodRecorder.i(845);
                    // This matches action 3, so it skips the network-type check that action 0
                    // applies.
                    service.resumeTask(task, true);
                    MethodRecorder.o(845);
                    return result;
                }
        }
    }
}
