/*
 * Defines app usage event storage: subclasses supply the raw insert, trim and read queries, and
 * this class builds on them. insertTrimmed inserts each list from a sequence in order and then
 * trims the table once. observeEvents hands both a full read and a capped read of the latest 100
 * events to a FallbackListSupplier for the syncer.
 */
package io.branch.search.internal.sqlite.appUsage;

import io.branch.search.internal.sqlite.FlowSyncer;
import io.branch.search.internal.sqlite.SyncObservableProviderFactory;
import io.branch.search.internal.util.FallbackListSupplier;

import java.util.Iterator;
import java.util.List;

import kotlin.sequences.Sequence;

public abstract class AppUsageEventDao {
    public abstract void insert(List<AppUsageEvent> eventsList);

    public abstract void deleteOldest(int count);

    public abstract List<AppUsageEvent> getLatest(int limitCount);

    public abstract List<AppUsageEvent> getAll();

    /**
     * Each list is inserted separately, so a failure partway leaves the earlier lists already
     * stored.
     */
    public void insertTrimmed(Sequence<List<AppUsageEvent>> eventsSequence) {
        Iterator<List<AppUsageEvent>> iterator = eventsSequence.iterator();
        while (iterator.hasNext()) {
            insert(iterator.next());
        }
        // Trimming runs only after every batch, so the table can hold more than 2000 rows until
        // this call returns.
        deleteOldest(2000); // Max events in table
    }

    public final List getRecent() {
        return getLatest(100);
    }

    public FlowSyncer observeEvents(SyncObservableProviderFactory factory) {
        return factory.createObservable("app_usage_event", new FallbackListSupplier(
            this::getAll,
            this::getRecent
        ));
    }
}
