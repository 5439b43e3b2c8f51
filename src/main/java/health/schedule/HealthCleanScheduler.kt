package health.schedule

/**
 * The application's health sub component. Its async-create step, posted to the async thread as
 * app.evrovan.DispatchTask kind 0, schedules the periodic health data clean.
 */
class HealthCleanScheduler
