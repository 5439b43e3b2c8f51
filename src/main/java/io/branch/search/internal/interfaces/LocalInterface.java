/*
 * Holds the SDK core, the job manager and two SQLite stores, wires the stores to each other on
 * construction and exposes them through getters. Every analytics tracking method forwards its
 * event to the database asynchronously, but each drops the event when the database is absent or
 * the core state is restricted. Construction stores the fields, hands this object to
 * core.addTeardown, then initializes both stores with each other and registers a locale broadcast
 * receiver, unless the core is restricted. When the language changes, the receiver resets locale
 * state, rebuilds the app context, expedites a bundle update and dispatches a language-changed
 * event. close unregisters that receiver.
 */
package io.branch.search.internal.interfaces;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.branch.search.internal.BranchUtil;
import io.branch.search.internal.BranchSearch;
import io.branch.search.internal.LongExpression;
import io.branch.search.internal.health.HealthMonitor;
import io.branch.search.internal.rawsqlite.BundleUpdateService;
import io.branch.search.internal.rawsqlite.RawSQLiteManager;
import io.branch.search.internal.services.BranchJobManager;
import io.branch.search.internal.services.JobSchedulingHost;
import io.branch.search.internal.shared.IBranchOnRawSQLEvents;
import io.branch.search.internal.sqlite.SQLiteManager;
import io.branch.search.internal.sqlite.aggregates.HistoricalTrackingStatus;
import io.branch.search.internal.sqlite.analytics.AppClick;
import io.branch.search.internal.sqlite.analytics.SearchClick;
import io.branch.search.internal.sqlite.analytics.UnifiedVirtualRequest;
import io.branch.search.internal.SearchEvent2;
import io.branch.search.internal.util.BranchAppContext;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * Gives access to the local databases and reacts to language changes.
 */
public class LocalInterface implements LongExpression {

    /**
     * Taken from core.getContext() rather than from a parameter; close uses it to unregister the
     * receiver.
     */
    public final @NonNull Context context;
    public final @NonNull BranchSearch core;
    public final @NonNull BranchJobManager services;
    /**
     * rawSqlite and database are cross-initialized in the constructor; the tracking and aggregate
     * methods check database for null before use.
     */
    public RawSQLiteManager rawSqlite;
    public SQLiteManager database;
    public Handler handler;
    /**
     * Null until registerLanguageReceiver runs; once set, further register calls only log a
     * duplicate message and keep the first receiver.
     */
    public BroadcastReceiver localeReceiver;

    /**
     * Static accessor that the anonymous receiver uses to reach the core of the enclosing
     * instance.
     */
    public static BranchSearch getCore(LocalInterface localInterface) {
        return localInterface.core;
    }

    /**
     * Does nothing when no receiver exists, for example when the constructor returned early
     * because the core was restricted.
     */
    public final void unregisterLanguageReceiver(@NonNull final Context context) {
        if (localeReceiver != null) {
            context.unregisterReceiver(localeReceiver);
        }
    }

    /**
     * Delegates to rawSqlite.scheduleUpdateIfNeeded and lets its IOException propagate to the
     * caller.
     */
    public void flushRawSqlite() throws IOException {
        rawSqlite.scheduleUpdateIfNeeded();
    }

    /**
     * The flag is passed unchanged to rawSqlite.requestBundle.
     */
    public void setRawSqliteEnabled(boolean isEnabled) {
        rawSqlite.requestBundle(isEnabled);
    }

    public JobSchedulingHost getServices() {
        return services;
    }

    /**
     * Every track method uses the same guard: it returns silently when database is null or the
     * core state is restricted. Otherwise it calls an async add method, so returning does not mean
     * the data is already stored.
     */
    public void trackAnalyticsEvent(AppClick appClick) {
        if (database == null) return;
        if (core.getState().isRestricted()) return;

        database.addAppClickAsync(appClick);
    }

    public void trackSearchClick(SearchClick searchClick) {
        if (database == null) return;
        if (core.getState().isRestricted()) return;

        database.addSearchClickAsync(searchClick);
    }

    public void trackAnalyticsBatch(UnifiedVirtualRequest req,
                                    List virtualResults) {
        if (database == null) return;
        if (core.getState().isRestricted()) return;

        database.addVirtualRequestAsync(req, virtualResults);
    }

    public void trackAnalyticsList(List impressions) {
        if (database == null) return;
        if (core.getState().isRestricted()) return;

        database.addImpressionsAsync(impressions);
    }

    public void trackAggregate(HistoricalTrackingStatus tmp) {
        if (database == null) return;
        if (core.getState().isRestricted()) return;

        database.addTrackingStatusAsync(tmp);
    }

    /**
     * No-op when rawSqlite is null; otherwise the listener is handed to updateBundleAsync.
     */
    public void setRawSqliteListener(IBranchOnRawSQLEvents listener) {
        if (rawSqlite != null) {
            rawSqlite.updateBundleAsync(listener);
        }
    }

    /**
     * Returns null under the same conditions that make the track methods drop events, so callers
     * must handle null.
     */
    @Nullable
    public HistoricalTrackingStatus getAggregates() {
        if (database == null) return null;
        if (core.getState().isRestricted()) return null;

        return database.getAggregatesDao();
    }

    @Override
    public void close() {
        unregisterLanguageReceiver(context);
    }

    /**
     * The receiver listens only for ACTION_LOCALE_CHANGED, and its onReceive is scheduled on the
     * handler given to the constructor.
     */
    public final void registerLanguageReceiver(@NonNull final Context context) {
        if (localeReceiver == null) {
            localeReceiver =
                    new BroadcastReceiver() {
                        @Override
                        public void onReceive(@Nullable Context context, @Nullable Intent intent) {

                            // The new locale is read from the context passed to onReceive, not
                            // from the stored context.
                            final Locale locale = BranchUtil.getLocale(context);

                            // Only react when the language actually changed
                            if (getCore(LocalInterface.this).getLocaleState().getLanguageTag() != null
                                    && !getCore(LocalInterface.this).getLocaleState().getLanguageTag()
                                            .equals(locale.toLanguageTag())) {

                                // Example: stored tag "en-US" and device now "fr-FR" leads to a
                                // locale reset, a new BranchAppContext built from the receiving
                                // context, an expedited bundle update and ON_LANGUAGE_CHANGED
                                // dispatched with null. A null stored tag skips all four steps.
                                getCore(LocalInterface.this).getLocaleState().reset();
                                getCore(LocalInterface.this)
                                        .getState()
                                        .setAppContext(
                                                new BranchAppContext(
                                                        context));
                                BundleUpdateService.expediteUpdate(getCore(LocalInterface.this));
                                SearchEvent2.ON_LANGUAGE_CHANGED.dispatch(null);
                            }
                        }
                    };

            // Both branches use the same filter, a null permission and the same handler; the
            // newer-API branch only adds the flag argument.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // on Android 33+ devices, register for non-exported broadcast events
                context.registerReceiver(
                        localeReceiver,
                        new IntentFilter(Intent.ACTION_LOCALE_CHANGED),
                        null,
                        handler,
                        4 /*Context.RECEIVER_NOT_EXPORTED*/);
            } else {
                context.registerReceiver(
                        localeReceiver,
                        new IntentFilter(Intent.ACTION_LOCALE_CHANGED),
                        null,
                        handler);
            }
        } else {
            // Repeated registration keeps the existing receiver, so the broadcast is never
            // delivered twice.
            core.logMessage("LocalInterface", "Registering duplicate callback for language changes.");
        }
    }

    /**
     * getRawSqliteDb and getRawSqlite return the same field.
     */
    public RawSQLiteManager getRawSqliteDb() {
        return rawSqlite;
    }

    public RawSQLiteManager getRawSqlite() {
        return rawSqlite;
    }

    public SQLiteManager getDatabase() {
        return database;
    }

    /**
     * services is nullable, so getServices may return null.
     */
    public LocalInterface(
            @NonNull final BranchSearch core,
            Handler handler,
            @Nullable final BranchJobManager services,
            @NonNull RawSQLiteManager rawSqlite,
            @NonNull SQLiteManager sqLite,
            @NonNull HealthMonitor healthMonitor)
            throws InterruptedException {
        context = core.getContext();
        // set our fields
        this.core = core;
        this.handler = handler;
        this.database = sqLite;
        this.rawSqlite = rawSqlite;
        // Handed to core teardown before the restriction check, so a restricted instance is still
        // passed to addTeardown.
        this.core.addTeardown(this);
        this.services = services;
        // In the restricted state the stores are not initialized and no receiver is registered.
        if (core.getState().isRestricted()) return;

        // rawSqlite gets sqLite as a listener and is initialized first; the database is then
        // initialized with rawSqlite, and both receive the health monitor.
        this.rawSqlite.addListener(sqLite);
        this.rawSqlite.initialize(sqLite, healthMonitor);
        this.database.initialize(rawSqlite, healthMonitor);

        // register for locale changes
        registerLanguageReceiver(this.context);
    }

}
