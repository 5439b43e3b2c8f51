package com.mi.globalminusscreen.service.health;

import androidx.viewpager2.widget.c_2;

import com.mi.globalminusscreen.service.health.database.StepInfo;
import app.util4.TaskExecutor;

import java.util.ArrayList;

import healthdata.StepSummary;

public final class StepInfoItem {
    public static StepInfoItem instance;
    public ArrayList items;

    public StepInfo stepInfo;
    public StepSummary summary;

    /**
     * Lazily creates the shared instance on first use.
     */
    public static StepInfoItem getInstance() {
        if (instance == null) {
            synchronized (StepInfoItem.class) {
                instance = new StepInfoItem();
            }
        }
        return instance;
    }

    public void loadStepInfo() {
        // Does nothing until items has been assigned. After that, the work is handed to
        // TaskExecutor.execute rather than run inline.
        if (this.items == null)
            return;
        TaskExecutor.execute(new Action(this));
    }

    /**
     * Receives step count and goal updates (the members of the StepInfoItem$StepInfoListener
     * file, which LiveDataObserver dispatches and both health widgets implement). The summary
     * callback is implemented by nobody and called by nobody.
     */
    public interface StepInfoListener {
        void onStepInfoChanged(StepInfo stepInfo);

        void onStepGoalChanged(c_2 stepGoal);

        default void onSummaryLoaded(StepSummary summary) {
        }
    }
}
