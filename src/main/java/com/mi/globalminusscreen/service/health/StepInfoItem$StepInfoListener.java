/*
 * Callback contract that delivers step-record updates and step-goal updates to implementers
 * through separate methods.
 */
package com.mi.globalminusscreen.service.health;

import com.bumptech.glide.load.resource.bitmap.a0_2;
import com.mi.globalminusscreen.service.health.database.StepInfo;

public interface StepInfoItem$StepInfoListener {
    void onStepInfoChanged(StepInfo stepInfo);

    /**
     * The goal arrives as an a0_2 value rather than a StepInfo.
     */
    void onStepGoalChanged(a0_2 stepGoal);
}
