/*
 * Adapts a Callable into a Play Services continuation whose then passes the callable and the
 * finished task to one of four CrashlyticsWorker helpers, chosen by the kind number.
 */
package com.google.firebase.crashlytics.internal.concurrency;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

import java.util.concurrent.Callable;

public final class a_2 implements Continuation {

    public final int g;

    public final Callable h;

    public a_2(Callable callable, int kind) {
        this.g = kind;
        this.h = callable;
    }

    @Override // com.google.android.gms.tasks.Continuation
    public final Object then(Task task) {
        // Kinds 0, 1 and 2 have fixed helpers. Any other value, negative ones included, falls to
        // f.
        int kind = this.g;
        Callable callable = this.h;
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
