/*
 * Callback interface that hands a HealthDataCleanScheduler to its implementer.
 */
package app.health.detail;

import app.background.HealthDataCleanScheduler;

public interface GoalCallback {
    void onGoalReady(HealthDataCleanScheduler scheduler);
}
