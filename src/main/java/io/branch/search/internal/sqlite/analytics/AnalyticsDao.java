/*
 * Defines the read, insert and trim queries for five analytics tables and builds change feeds over
 * them. Each create method gives the factory a table name and a FallbackListSupplier. That
 * supplier wraps two AnalyticsSupplier instances bound to this DAO, each built with its own
 * selector code. Writes go through the insert wrappers, which look up BranchSearch, write the
 * rows, and then trim the table to the remote config's analytics records limit.
 */
package io.branch.search.internal.sqlite.analytics;

import branch.search.lazy.AnalyticsSupplier;

import io.branch.search.internal.BranchSearch;
import io.branch.search.internal.sqlite.FlowSyncer;
import io.branch.search.internal.sqlite.SyncObservableProviderFactory;
import io.branch.search.internal.util.FallbackListSupplier;

import java.util.List;

public abstract class AnalyticsDao {

    public FlowSyncer createAppClicksTable(SyncObservableProviderFactory factory) {
        // Codes 0 and 1 belong to app_clicks. Each table uses its own pair: search_clicks 6 and 7,
        // unified_virtual_requests 4 and 5, unified_impressions 8 and 9, unified_entities 2 and 3.
        return factory.createObservable("app_clicks", new FallbackListSupplier(new AnalyticsSupplier(this, 0), new AnalyticsSupplier(this, 1)));
    }

    public FlowSyncer createSearchClicksTable(SyncObservableProviderFactory factory) {
        return factory.createObservable("search_clicks", new FallbackListSupplier(new AnalyticsSupplier(this, 6), new AnalyticsSupplier(this, 7)));
    }

    public FlowSyncer createVirtualRequestsTable(SyncObservableProviderFactory factory) {
        return factory.createObservable("unified_virtual_requests", new FallbackListSupplier(new AnalyticsSupplier(this, 4), new AnalyticsSupplier(this, 5)));
    }

    public FlowSyncer createUnifiedImpressionsTable(SyncObservableProviderFactory factory) {
        return factory.createObservable("unified_impressions", new FallbackListSupplier(new AnalyticsSupplier(this, 8), new AnalyticsSupplier(this, 9)));
    }

    public FlowSyncer createUnifiedEntitiesTable(SyncObservableProviderFactory factory) {
        return factory.createObservable("unified_entities", new FallbackListSupplier(new AnalyticsSupplier(this, 2), new AnalyticsSupplier(this, 3)));
    }

    /**
     * The recent helpers cap clicks and virtual requests at 10 rows, and entities and impressions
     * at 50.
     */
    public List<UnifiedVirtualRequest> getRecentVirtualRequests() {
        return getVirtualRequests(10);
    }

    public List<SearchClick> getRecentSearchClicks() {
        return getSearchClicks(10);
    }

    public List<AppClick> getRecentAppClicks() {
        return getAppClicks(10);
    }

    /**
     * Declared final, so unlike the other recent helpers it cannot be overridden.
     */
    public final List<UnifiedEntity> getRecentEntities() {
        return getEntities(50);
    }

    public List<UnifiedImpression> getRecentImpressions() {
        return getImpressions(50);
    }

    public abstract List<AppClick> getAppClicks();

    public abstract List<AppClick> getAppClicks(int limit);

    public abstract List<UnifiedEntity> getEntities();

    public abstract List<UnifiedEntity> getEntities(int limit);

    public abstract List<UnifiedImpression> getImpressions();

    public abstract List<UnifiedImpression> getImpressions(int limit);

    public abstract List<SearchClick> getSearchClicks();

    public abstract List<SearchClick> getSearchClicks(int limit);

    public abstract List<UnifiedVirtualRequest> getVirtualRequests();

    public abstract List<UnifiedVirtualRequest> getVirtualRequests(int limit);

    public abstract void insertAppClickRow(AppClick appClick);

    public abstract void insertSearchClickRow(SearchClick searchClick);

    public abstract void insertVirtualRequestRow(UnifiedVirtualRequest unifiedVirtualRequest);

    public abstract void insertEntityRows(List<UnifiedEntity> list);

    public abstract void insertImpressionRows(List<UnifiedImpression> list);

    public abstract void trimAppClicks(int limit);

    public abstract void trimVirtualRequests(int limit);

    public abstract void trimSearchClicks(int limit);

    /**
     * Without a BranchSearch instance nothing is written and the data is dropped, because the trim
     * limit comes from its remote config.
     */
    public void insertVirtualRequest(UnifiedVirtualRequest unifiedVirtualRequest, List<UnifiedEntity> list) {
        // Reads the instance once, so the same snapshot supplies the trim limit after both writes.
        // Only the virtual request table is trimmed here; the entity rows are written without a
        // trim.
        BranchSearch stateSnapshot = BranchSearch.getInstance();
        if (stateSnapshot != null) {
            insertVirtualRequestRow(unifiedVirtualRequest);
            insertEntityRows(list);
            trimVirtualRequests(stateSnapshot.getRemoteConfig().getAnalyticsRecordsLimit());
        }
    }

    /**
     * Like insertVirtualRequest, writes nothing without a BranchSearch instance. The trim runs
     * after the insert, so the new row counts against the limit.
     */
    public void insertSearchClick(SearchClick searchClick) {
        BranchSearch stateSnapshot = BranchSearch.getInstance();
        if (stateSnapshot != null) {
            insertSearchClickRow(searchClick);
            trimSearchClicks(stateSnapshot.getRemoteConfig().getAnalyticsRecordsLimit());
        }
    }

    /**
     * Follows the same flow for app clicks: insert, then trim to the configured limit, or drop the
     * click when BranchSearch is absent.
     */
    public void insertAppClick(AppClick appClick) {
        BranchSearch stateSnapshot = BranchSearch.getInstance();
        if (stateSnapshot != null) {
            insertAppClickRow(appClick);
            trimAppClicks(stateSnapshot.getRemoteConfig().getAnalyticsRecordsLimit());
        }
    }
}
