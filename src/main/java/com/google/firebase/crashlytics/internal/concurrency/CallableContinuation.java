/*
 * Adapts a Callable into a Tasks Continuation. When the preceding task completes, then() hands the
 * stored callable and that task to one of four static CrashlyticsWorker helpers chosen by kind.
 * Codes 0, 1 and 2 map to b, g and a, and any other value goes to f.
 */
package com.google.firebase.crashlytics.internal.concurrency;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

import java.util.concurrent.Callable;

public final class CallableContinuation implements Continuation {

    /* Selects which CrashlyticsWorker step then() runs. */
    public final int kind;

    public final Callable callable;

    public CallableContinuation(Callable callable, int kind) {
        this.kind = kind;
        this.callable = callable;
    }

    @Override // com.google.android.gms.tasks.Continuation
    public Object then(Task task) {
        int kind = this.kind;
        Callable callable = this.callable;
        switch (kind) {
            case 0:
                return CrashlyticsWorker.b(callable, task);
            case 1:
                return CrashlyticsWorker.g(callable, task);
            case 2:
                return CrashlyticsWorker.a(callable, task);
            default:
                return CrashlyticsWorker.f(callable, task);
        }
    }
}
