/*
 * Holds a DownloadService, a SuperTask and a retry flag so that a later invoke() resumes that task
 * with exactly those captured values. Each call is wrapped in a pair of MethodRecorder marks and
 * returns Kotlin's Unit.
 */
package com.mi.globalminusscreen.valvalor.service;

import com.miui.ixnefen.block.core.MethodRecorder;

import java.util.concurrent.PriorityBlockingQueue;

import com.mi.globalminusscreen.valvalor.database.SuperTask;

import kotlin.Unit;

import callback.ActionCallback;

public final class ResumeTaskLambda implements ActionCallback {
    public final DownloadService service;
    public final boolean allowRetry;
    public final SuperTask task;

    public ResumeTaskLambda(DownloadService downloadService, SuperTask superTask, boolean allowRetry) {
        this.service = downloadService;
        this.task = superTask;
        this.allowRetry = allowRetry;
    }

    @Override
    public final Object invoke() {
        PriorityBlockingQueue priorityBlockingQueue = DownloadService.taskQueue;
        // The entry and exit marks use the same id, 1231, so each i call is closed by its matching
        // o call.
        MethodRecorder.i(1231);
        DownloadService downloadService = this.service;
        SuperTask superTask = this.task;
        downloadService.resumeTask(superTask, this.allowRetry);
        // invoke has no meaningful result, so it returns the Unit singleton.
        Unit unit = Unit.INSTANCE;
        MethodRecorder.o(1231);
        return unit;
    }
}
