/*
 * On class initialization, calls AppUtils.requireScheduler with ConstantCallable arguments 4, 1, 2
 * and 3 in that order. It keeps only the result for 2 in startupResult and forces q_2 to
 * initialize before the last call.
 */
package app.schedulers;

import app.dispatch.ConstantCallable;
import app.util.AppUtils;

import io.reactivex.internal.schedulers.q_2;

import scheduling.TaskScheduler;

public abstract class SchedulerStartup {
    public static final TaskScheduler startupResult;

    static {
        AppUtils.requireScheduler(new ConstantCallable(4));
        AppUtils.requireScheduler(new ConstantCallable(1));
        startupResult = AppUtils.requireScheduler(new ConstantCallable(2));
        // reading the field makes sure its class is initialized here
        int ignored = q_2.h;
        AppUtils.requireScheduler(new ConstantCallable(3));
    }
}
