/*
 * Reschedules work for every transport context the event store reports as active.
 * ensureContextsScheduled returns at once and hands the job to the executor. On the executor's
 * thread, the store read and the scheduling of each context both run inside the guard's critical
 * section.
 */
package com.google.android.datatransport.runtime.scheduling.jobscheduling;

import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

import java.util.concurrent.Executor;

import javax.inject.Inject;

public class WorkInitializer {
    private final Executor executor;
    private final SynchronizationGuard guard;
    private final WorkScheduler scheduler;
    private final EventStore store;

    @Inject
    public WorkInitializer(Executor executor, EventStore store, WorkScheduler scheduler, SynchronizationGuard guard) {
        this.executor = executor;
        this.store = store;
        this.scheduler = scheduler;
        this.guard = guard;
    }

    private void scheduleInCriticalSection() {
        this.guard.runCriticalSection(new SynchronizationGuard.CriticalSection() {
            @Override
            public Object execute() {
                return scheduleActiveContexts();
            }
        });
    }

    public void ensureContextsScheduled() {
        this.executor.execute(new Runnable() {
            @Override
            public void run() {
                scheduleInCriticalSection();
            }
        });
    }

    private Object scheduleActiveContexts() {
        for (TransportContext context : this.store.loadActiveContexts()) {
            // Each active context is passed to the scheduler with the constant 1; an empty store
            // schedules nothing.
            this.scheduler.schedule(context, 1);
        }
        // The caller ignores the result of runCriticalSection, so null is returned only because
        // the interface needs a value.
        return null;
    }
}
