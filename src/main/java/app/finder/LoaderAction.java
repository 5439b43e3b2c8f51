/*
 * Wraps one AppLoaderTask step as a Kotlin Function0 so that StartupTracer can time it: kind 0
 * runs loadDeepShortcuts, any other kind runs loadAllApps, and both return TRUE.
 */
package app.finder;

import kotlin.jvm.functions.Function0;

public final class LoaderAction implements Function0 {
    public final int kind;
    public final AppLoaderTask task;

    public LoaderAction(AppLoaderTask appLoaderTask, int i) {
        this.kind = i;
        this.task = appLoaderTask;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                this.task.loadDeepShortcuts();
                return Boolean.TRUE;
            default:
                this.task.loadAllApps();
                return Boolean.TRUE;
        }
    }
}
