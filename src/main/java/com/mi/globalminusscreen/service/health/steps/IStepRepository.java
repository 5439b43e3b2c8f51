package com.mi.globalminusscreen.service.health.steps;

import androidx.lifecycle.c0_2;

import java.util.List;

public interface IStepRepository {

    c0_2 getStepDailies(int beginJulianDay, int endJulianDay);

    c0_2 getStepDetail(int julianDay);

    c0_2 getStepGoalLive();

    /**
     * Unlike the other queries, this returns a plain List directly for the given range of Julian
     * days.
     */
    List<StepDaily> queryStepDailiesForMaml(int beginJulianDay, int endJulianDay);

    void setStepGoal(ExerciseGoal exerciseGoal);

    boolean supportStepFeature();
}
