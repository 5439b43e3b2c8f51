/*
 * Defers one of three static PickerDetailActivity steps for a given activity, chosen by the action
 * code when run.
 */
package com.mi.globalminusscreen.picker.business.detail;

public final class PickerDetailTask implements Runnable  {

    public final int action;
    public final PickerDetailActivity activity;

    public PickerDetailTask(PickerDetailActivity activity, int action){
        this.action = action; this.activity = activity;
    }

    @Override
    public final void run(){
        switch(this.action){
            case 0: PickerDetailActivity.runPendingStart(this.activity);break;
            case 1: PickerDetailActivity.runPendingUpdate(this.activity);break;
            // Any action other than 0 or 1, negatives included, runs runPendingEnd.
            default: PickerDetailActivity.runPendingEnd(this.activity);
        }
    }
}
