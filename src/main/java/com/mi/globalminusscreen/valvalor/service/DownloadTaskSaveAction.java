/*
 * Defers resuming one download task: invoke passes the stored task and flag to
 * DownloadService.resumeTask inside a MethodRecorder i/o pair and returns Unit. Unlike
 * DownloadTaskAction, the resume flag is fixed when the object is built, not derived from an
 * action code or the task's network type.
 */
package com.mi.globalminusscreen.valvalor.service;

import com.miui.ixnefen.block.core.MethodRecorder;

import java.util.concurrent.PriorityBlockingQueue;

import com.mi.globalminusscreen.valvalor.database.SuperTask;

import kotlin.Unit;

import callback.NullaryProvider;

public final class DownloadTaskSaveAction implements NullaryProvider {
    public final DownloadService service;
    public final SuperTask task;
    public final boolean flag;

    public DownloadTaskSaveAction(DownloadService service, SuperTask task, boolean flag) {
        this.service = service;
        this.task = task;
        this.flag = flag;
    }

    @Override
    public final Object invoke() {
        PriorityBlockingQueue waitingQueue = DownloadService.waitingQueue;
        MethodRecorder.i(841);
        SuperTask task = this.task;
        boolean flag = this.flag;
        service.resumeTask(task, flag);
        MethodRecorder.o(841);
        return Unit.INSTANCE;
    }
}
