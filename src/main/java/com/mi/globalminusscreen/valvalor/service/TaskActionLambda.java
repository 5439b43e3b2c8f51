/*
 * Packs a DownloadService, a SuperTask and an action id into one ActionCallback whose invoke()
 * chooses an operation on that task by the id. Ids 0 and 3 resume the task, 1 downloads it with
 * false, and 2 runs a TaskActionRunnable in a database transaction. Any other id resumes the task
 * the same way as 3. Every branch returns Unit.INSTANCE.
 */
package com.mi.globalminusscreen.valvalor.service;

import com.miui.ixnefen.block.core.MethodRecorder;

import java.util.concurrent.PriorityBlockingQueue;

import app.download.ValvaLorManager;

import com.mi.globalminusscreen.valvalor.database.SuperTask;

import kotlin.Unit;

import callback.ActionCallback;

public final class TaskActionLambda implements ActionCallback {
    // selects which task action invoke() runs
    public final int actionId;
    public final DownloadService service;
    public final SuperTask task;

    public TaskActionLambda(DownloadService downloadService, SuperTask superTask, int actionId) {
        this.actionId = actionId;
        this.service = downloadService;
        this.task = superTask;
    }

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        SuperTask superTask = this.task;
        DownloadService downloadService = this.service;
        switch (this.actionId) {
            case 0:
                PriorityBlockingQueue priorityBlockingQueue = DownloadService.taskQueue;
                MethodRecorder.i(1247);
                // The flag is true only when getLastNetworkType() is not -1, so a task reporting
                // -1 is resumed with false.
                downloadService.resumeTask(superTask, superTask.getLastNetworkType() != -1);
                MethodRecorder.o(1247);
                return unit;
            case 1:
                PriorityBlockingQueue priorityBlockingQueue2 = DownloadService.taskQueue;
                MethodRecorder.i(1230);
                downloadService.downloadTask(superTask, false);
                MethodRecorder.o(1230);
                return unit;
            case 2:
                PriorityBlockingQueue priorityBlockingQueue3 = DownloadService.taskQueue;
                MethodRecorder.i(1232);
                // getClass() dereferences the service, so a null service throws
                // NullPointerException here even though this branch does not otherwise use it.
                downloadService.getClass();
                // Id 1206 is marked inside 1232, so o(1206) must come before o(1232) to keep the
                // pairs nested.
                MethodRecorder.i(1206);
                // The runnable gets 1 and the task, and runInTransaction runs it inside a single
                // database transaction.
                ValvaLorManager.INSTANCE.getDb().runInTransaction(new TaskActionRunnable(1, superTask));
                MethodRecorder.o(1206);
                MethodRecorder.o(1232);
                return unit;
            case 3:
                PriorityBlockingQueue priorityBlockingQueue4 = DownloadService.taskQueue;
                MethodRecorder.i(1234);
                downloadService.resumeTask(superTask, true);
                MethodRecorder.o(1234);
                return unit;
            // Ids outside 0 to 3, negative ones included, reach this branch and resume with true
            // like id 3, under id 1235.
            default:
                PriorityBlockingQueue priorityBlockingQueue5 = DownloadService.taskQueue;
                MethodRecorder.i(1235);
                downloadService.resumeTask(superTask, true);
                MethodRecorder.o(1235);
                return unit;
        }
    }
}
