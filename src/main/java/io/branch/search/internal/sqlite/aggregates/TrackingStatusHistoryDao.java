/*
 * Declares the queries over the tracking_status_history table and adds two behaviours on top of
 * them: a change feed built from getAll, and a capped insert.
 */
package io.branch.search.internal.sqlite.aggregates;

import io.branch.search.internal.sqlite.FlowSyncer;
import io.branch.search.internal.sqlite.SyncObservableProviderFactory;

import java.util.List;

public abstract class TrackingStatusHistoryDao {

    public FlowSyncer observeChanges(SyncObservableProviderFactory factory) {
        // Hands getAll to the factory as the row supplier for this table name.
        return factory.createObservable("tracking_status_history", this::getAll);
    }

    public abstract void insert(HistoricalTrackingStatus ratingState);

    public abstract int count();

    public abstract void removeLatest();

    public abstract HistoricalTrackingStatus getLatest();

    public abstract List<HistoricalTrackingStatus> getAll();

    // Keeps the table at no more than 100 rows by dropping the newest entry before inserting.
    public void insertWithLimit(HistoricalTrackingStatus historicalTrackingStatus) {
        // With exactly 100 rows and a single row holding the newest timestamp, one removal and
        // then one insert leave the count at 100.
        if (count() >= 100) {
            removeLatest();
        }
        insert(historicalTrackingStatus);
    }
}
