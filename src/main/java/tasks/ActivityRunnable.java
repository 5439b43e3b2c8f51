package tasks;

/**
 * The base activities' resume step in multi-window mode, posted on the main handler: kind 22 by
 * miui.common.BaseActivity, kind 23 by MIUIXBaseActivity. Their twin, the search's BaseActivity,
 * posts app.background.DispatchRunnable kind 22, whose work is only the cast to its activity; so,
 * as in StartupTask, the step does nothing more here.
 */
public final class ActivityRunnable implements Runnable {
    public final Object target;

    public final int kind;

    public ActivityRunnable(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
    }
}
