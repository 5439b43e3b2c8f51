/*
 * Runs one of three static PickerDetailActivity tasks on the stored activity, chosen by the taskId
 * fixed at construction.
 */
package com.mi.globalminusscreen.picker.business.detail;

/**
 * PickerDetailActivity异步任务类
 */
public final class DetailTaskRunnable implements Runnable {
    public final int taskId;
    public final PickerDetailActivity activity;

    public DetailTaskRunnable(PickerDetailActivity activity, int taskId) {
        this.taskId = taskId;
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Any taskId other than 0 or 1 runs runScheduledTask.
        switch (taskId) {
            case 0:
                PickerDetailActivity.runQueuedTask(activity);
                break;
            case 1:
                PickerDetailActivity.runPostedTask(activity);
                break;
            default:
                PickerDetailActivity.runScheduledTask(activity);
                break;
        }
    }
}
