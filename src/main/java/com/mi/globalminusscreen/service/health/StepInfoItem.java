package com.mi.globalminusscreen.service.health;

import androidx.viewpager2.widget.IntHolder;

import com.mi.globalminusscreen.service.health.database.StepInfo;

import java.util.ArrayList;

public final class StepInfoItem {
    public ArrayList items;

    public StepInfo stepInfo;

    /**
     * Receives step count and goal updates (the members of the StepInfoItem$StepInfoListener
     * file, which LiveDataObserver dispatches and both health widgets implement).
     */
    public interface StepInfoListener {
        void onStepInfoChanged(StepInfo stepInfo);

        void onStepGoalChanged(IntHolder stepGoal);
    }
}
