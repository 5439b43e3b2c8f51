/*
 * Step data source offering LiveData queries over Julian day ranges and single days, a synchronous
 * list query, goal storage and a feature-support check.
 */
package com.mi.globalminusscreen.service.health.steps;

import androidx.lifecycle.LiveData;

import java.util.List;

public interface IStepRepository {

    LiveData getStepDailies(int beginJulianDay, int endJulianDay);

    LiveData getStepDetail(int julianDay);

    LiveData getStepGoalLive();

    List<StepDaily> queryStepDailiesForMaml(int beginJulianDay, int endJulianDay);

    void setStepGoal(ExerciseGoal exerciseGoal);

    boolean supportStepFeature();
}
