/*
 * Keeps one shared EventChannel built on the app scope; flush makes that channel start collecting.
 */
package io.branch.search.internal;

import io.branch.search.internal.util.AppScopes;

public final class Scheduler {

    public final static Scheduler INSTANCE = new Scheduler();

    public final static EventChannel worker = new EventChannel(AppScopes.getScope());

    public final static void flush() {
        worker.startCollecting();
    }
}
