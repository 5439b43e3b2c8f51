/*
 * Keeps local search data in an on-device database, updates it from package, shortcut and profile
 * events, and mirrors chosen tables into raw SQLite databases. initialize must run before anything
 * that reads database or rawSqlite. It picks the database provider through a disk-full fallback,
 * stores the raw item provider and, when a remote bundle is present, registers one FlowSyncer per
 * table. Each flow's observer copies changed rows into every raw database whose namespace
 * whitelist lists that table. Whitelists are persisted in SharedPreferences and cached in a map.
 * Analytics writes have Async variants that post to one shared background queue, and query methods
 * read packages and entities back for local app search.
 */
package io.branch.search.internal.sqlite;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.LauncherApps;
import android.content.pm.PackageManager;
import android.content.pm.ShortcutInfo;
import android.database.SQLException;
import android.os.UserHandle;
import android.os.UserManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.branch.sdk.workflows.discovery.EntityFactory;
import io.branch.sdk.workflows.discovery.TokenMatcher;
import io.branch.search.internal.BranchLocalSearchRequest;
import io.branch.search.internal.BranchSearch;
import io.branch.search.internal.BranchUtil;
import io.branch.search.internal.SearchEvent2;
import io.branch.search.internal.analytics.AnalyticsLogger;
import io.branch.search.internal.analytics.VirtualRequest;
import io.branch.search.internal.health.DiskFullKt;
import io.branch.search.internal.health.HealthMonitor;
import io.branch.search.internal.logger.api.BranchLogger;
import io.branch.search.internal.rawsqlite.BundleUpdatePrefs;
import io.branch.search.internal.rawsqlite.ItemProvider;
import io.branch.search.internal.rawsqlite.RawSQLiteManager;
import io.branch.search.internal.rawsqlite.RawSqliteDatabase;
import io.branch.search.internal.sqlite.analytics.AppClick;
import io.branch.search.internal.sqlite.analytics.SearchClick;
import io.branch.search.internal.sqlite.analytics.UnifiedVirtualRequest;
import io.branch.search.internal.sqlite.aggregates.HistoricalTrackingStatus;
import io.branch.search.internal.sqlite.appUsage.AppUsageEvent;
import io.branch.search.internal.sqlite.appUsage.AppUsageStats;
import io.branch.search.internal.sqlite.local.LocalResultFactory;
import io.branch.search.internal.sync.AppHome;
import io.branch.search.internal.sync.ShortcutEntry;
import io.branch.search.internal.sync.SyncManager2;
import io.branch.search.internal.threading.BackgroundExecutor;
import io.branch.search.internal.util.BranchSharedPrefs;
import io.branch.search.internal.util.LauncherAppsUtils;
import io.branch.search.internal.workflow.CancellationToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public class SQLiteManager implements
        RawSQLiteManager.RawSQLiteListener,
        RawSQLiteManager.WhitelistProvider,
        SyncManager2.SyncListener {

    @NonNull public final Context context;
    @NonNull public final BranchSearch sdk;

    // Storage-related items.
    @SuppressWarnings("ConstantConditions") @NonNull public DatabaseProvider database;

    /**
     * Assigned in initialize; copyIntoRawDatabases walks its items and treats each one as a
     * RawSqliteDatabase.
     */
    @SuppressWarnings("ConstantConditions") @NonNull public ItemProvider rawSqlite;

    // Persists the whitelisted tables per namespace.
    @NonNull public final SharedPreferences prefs;

    /**
     * Used throughout to convert between UserHandle and the long serial number stored as userId in
     * package and entity rows.
     */
    @NonNull public final UserManager userManager;
    @NonNull public final LauncherApps launcherApps;
    @NonNull public final PackageManager packageManager;

    // Background queue for database writes.
    @NonNull public final BackgroundExecutor writeQueue = new BackgroundExecutor(
            "BranchSQLiteManager");

    // Table -> flow that mirrors the table into the raw SQLite databases.
    @NonNull public final Map<Table, FlowSyncer> flows = new HashMap<>();

    // Cached whitelisted tables per namespace.
    @NonNull public final Map<String, Set<Table>> whitelists = new HashMap<>();

    /**
     * Used by queryLocalApps to test each package label against the search query.
     */
    @NonNull public final TokenMatcher matcher = new TokenMatcher(
            new EntityFactory(3), new EntityFactory(2));

    /**
     * Only gathers the context, the prefs and the system services; no database exists until
     * initialize is called.
     */
    public SQLiteManager(@NonNull BranchSearch sdk) {
        this.sdk = sdk;
        this.context = sdk.getContext();
        this.prefs = BranchSharedPrefs.getSharedPreferences(
                sdk.getContext(),
                BranchSharedPrefs.PrefsName.room_db);

        this.userManager = sdk.getContext().getSystemService(UserManager.class);
        this.launcherApps = sdk.getContext().getSystemService(LauncherApps.class);
        this.packageManager = sdk.getContext().getPackageManager();
    }

    /**
     * Fallback provider handed to runWithDiskFullFallback as a static method reference.
     */
    @NonNull
    public static DatabaseProvider createDatabase() {
        return new NullDatabaseProvider();
    }

    /**
     * Primary provider handed to runWithDiskFullFallback, built on the manager's context.
     */
    @NonNull
    public final DatabaseProvider createDatabaseHelper() {
        return new BranchDatabase(context);
    }

    /**
     * Returns whatever the current provider gives, which can be null.
     */
    @Nullable
    public SearchDatabase getDatabase() {
        return database.getDatabase();
    }

    /**
     * Throws InterruptedException only through registerLocalFlows, whose setObserver calls declare
     * it.
     */
    public void initialize(@NonNull ItemProvider rawSqlite, @NonNull HealthMonitor monitor)
            throws InterruptedException {
        // The health monitor decides between the two suppliers, createDatabaseHelper for the real
        // database and createDatabase for the null provider.
        database = DiskFullKt.runWithDiskFullFallback(
                monitor,
                this::createDatabaseHelper,
                SQLiteManager::createDatabase);

        // Set before registerLocalFlows runs, because the observers installed there call
        // copyIntoRawDatabases, which reads rawSqlite.
        this.rawSqlite = rawSqlite;

        // Flows are only registered once a remote bundle is present.
        if (BundleUpdatePrefs.getInstance(context).isRemoteBundle()) {
            registerLocalFlows();
            SearchDatabase db = database.getDatabase();
            // The click rows are cleared only in the remote-bundle case and only when a database
            // is available, after the flows are registered.
            if (db != null) db.getClickDao().clear();
        }
    }

    /**
     * Rebuilds the table-to-flow map from scratch. When no database is available it does nothing
     * at all, so any flows from an earlier call stay registered.
     */
    public void registerLocalFlows() throws InterruptedException {
        SearchDatabase db = database.getDatabase();
        if (db != null) {
            // Cleared first so a repeated call replaces the map's entries instead of keeping stale
            // ones beside new ones.
            flows.clear();
            // All eleven flows share this one factory, bound to the database and to writeQueue.
            SyncObservableProviderFactory observableFactory
                    = new SyncObservableProviderFactory(db.getRoomDatabase(), writeQueue);

            // Each DAO builds the FlowSyncer for its own table from the shared factory; the map
            // key decides which whitelist entry governs the copy.
            flows.put(Table.local_packages, db.getShortcutDao().getLocalPackagesTable(observableFactory));
            flows.put(Table.local_entities, db.getLocalEntityDao().getLocalEntitiesTable(observableFactory));
            flows.put(Table.app_usage_stats, db.getAppUsageEntityDao().observeStats(observableFactory));
            flows.put(Table.tracking_status_history, db.getAggregatesDao().observeChanges(observableFactory));
            flows.put(Table.invalid_links, db.getClickDao().createObservable(observableFactory));
            flows.put(Table.app_usage_events, db.getAppUsageDao().observeEvents(observableFactory));
            flows.put(Table.app_clicks, db.getAnalyticsDao().createAppClicksTable(observableFactory));
            flows.put(Table.search_clicks, db.getAnalyticsDao().createSearchClicksTable(observableFactory));
            flows.put(Table.unified_virtual_requests, db.getAnalyticsDao().createVirtualRequestsTable(observableFactory));
            flows.put(Table.unified_entities, db.getAnalyticsDao().createUnifiedEntitiesTable(observableFactory));
            flows.put(Table.unified_impressions, db.getAnalyticsDao().createUnifiedImpressionsTable(observableFactory));

            for (Map.Entry<Table, FlowSyncer> entry : flows.entrySet()) {
                // Every change of a table is copied into the raw databases that whitelist it.
                entry.getValue().setObserver(rows -> copyIntoRawDatabases(entry, rows));
                // Flushed only after its observer is attached, so anything this flush emits is
                // routed to copyIntoRawDatabases.
                entry.getValue().flush();
            }
        }
    }

    /**
     * Offers one table's changed rows to every raw database known to rawSqlite; maybeCopyEntry
     * then drops them for each database whose whitelist lacks the table. Items are cast to
     * RawSqliteDatabase, so any other item type throws ClassCastException.
     */
    public final void copyIntoRawDatabases(@NonNull Map.Entry<Table, FlowSyncer> entry,
                                           @NonNull List<? extends ContentRow> rows) {
        for (Object rawDb : rawSqlite.getItems()) {
            maybeCopyEntry(entry.getKey(), rows, (RawSqliteDatabase) rawDb);
        }
    }

    /**
     * Stores the tables the new raw database whitelists and copies the current content of
     * those tables into it.
     */
    @Override
    public void onDatabaseAdded(@NonNull RawSqliteDatabase rawDb) {
        // Saved first so that getWhitelist below is answered from the cache with exactly these
        // tables.
        setWhitelist(rawDb.getNamespace(), rawDb.getEnabledTables());

        Set<Table> whitelist = getWhitelist(rawDb.getNamespace());
        // The whole initial copy is skipped when no local database is available.
        if (whitelist != null && database.getDatabase() != null) {
            for (Table table : whitelist) {
                // Reads the full current content of each whitelisted table and writes it in one
                // transaction per table.
                List<? extends ContentRow> rows = TableQueries.queryTable(
                        table,
                        database.getDatabase());

                Exception e = rawDb.runInTransaction(
                        new LocalPackagesSync(rows));

                // The transaction reports failure as a returned exception; it is logged and the
                // loop goes on with the next table.
                if (e != null) sdk.logError("SQLiteManager.maybeCopyIntoRawDatabase", e);
            }
        }
    }


    /**
     * Drops both the cached and the persisted whitelist of the deleted namespace.
     */
    @Override
    public void onDatabaseDeleted(@NonNull String item) {
        removeWhitelist(item);
    }

    /**
     * Persists the table names under a key built from the namespace; for namespace "abc" the key
     * is raw_sqlite_local_replica_whitelists_abc. apply() writes in the background, while the
     * cache is updated at once, so reads in this process see the new set immediately.
     */
    public final void setWhitelist(@NonNull String namespace, @NonNull Set<Table> tables) {
        Set<String> items = new HashSet<>();
        // Stores getName() values, while getWhitelist restores them with Table.valueOf, so the two
        // must agree for each table.
        for (Table table : tables) items.add(table.getName());

        prefs.edit().putStringSet(
                "raw_sqlite_local_replica_whitelists_" + namespace,
                items).apply();

        // cache this information so that we don't have to use SharedPrefs for queries
        whitelists.put(namespace, tables);
    }

    /**
     * Answers from the cache first and otherwise rebuilds the set from prefs. A namespace with
     * nothing stored yields an empty set, which is cached too, so later lookups skip prefs until
     * setWhitelist or removeWhitelist changes the entry.
     */
    @Nullable
    @Override
    public Set<Table> getWhitelist(@NonNull String namespace) {
        // Check cache, then SharedPrefs if empty.
        if (whitelists.containsKey(namespace)) {
            return whitelists.get(namespace);
        }

        Set<String> tableNames = prefs
                .getStringSet(
                        "raw_sqlite_local_replica_whitelists_" + namespace,
                        null);

        Set<Table> output = new HashSet<>();
        if (tableNames != null) {
            // Table.valueOf throws IllegalArgumentException for a stored name that matches no
            // constant.
            for (String item : tableNames) output.add(Table.valueOf(item));
        }

        whitelists.put(namespace, output);
        return output;
    }

    /**
     * Clears the cache, then the prefs key; a later getWhitelist finds neither and caches an empty
     * set.
     */
    public final void removeWhitelist(@NonNull String namespace) {
        whitelists.remove(namespace);
        prefs.edit().remove("raw_sqlite_local_replica_whitelists_" + namespace).apply();
    }

    /**
     * Copies rows only when the raw database's namespace whitelists the table. A failed
     * transaction comes back as a return value and is logged, never thrown.
     */
    public final void maybeCopyEntry(@NonNull Table table,
                                     @NonNull List<? extends ContentRow> items,
                                     @NonNull RawSqliteDatabase rawDb) {
        Set<Table> whitelist = getWhitelist(rawDb.getNamespace());
        if (whitelist != null && whitelist.contains(table)) {
            Exception e = rawDb.runInTransaction(
                    new LocalPackagesSync(items));

            if (e != null) sdk.logError("SQLiteManager.maybeCopyIntoRawDatabase", e);
        }
    }

    /**
     * All times are in seconds. The install time is converted from milliseconds with rounding:
     * 12600 ms gives 12.6 + 0.5 = 13.1, which the cast truncates to 13. The method also marks the
     * package as seen in the package store, so each call has that side effect.
     */
    @NonNull
    public final LocalPackage buildLocalPackage(@NonNull LauncherActivityInfo info,
                                                @NonNull CharSequence label) {
        long now = System.currentTimeMillis() / 1000;
        ApplicationInfo app = info.getApplicationInfo();
        long firstInstallTime = (long) (info.getFirstInstallTime() * 0.001 + 0.5);

        // Mark that we've seen the package
        sdk.getStore().getPackageStore().markSeen(app.packageName, info.getUser());

        // A package installed under 300 seconds ago takes its install time as now. For example,
        // now 1000 and install 800 differ by 200, which is below 300, so now becomes 800.
        if (now - firstInstallTime < 60 * 5) {
            // installed less than five minutes ago: use the install time
            now = firstInstallTime;
        }

        // Launchability is checked for the package and user of this activity, not for the activity
        // alone.
        boolean isLaunchable = LauncherAppsUtils.isPackageLaunchable(
                launcherApps, packageManager, app, app.packageName, info.getUser());

        // The last two arguments depend on launchability: 0 and 0 when launchable, now and 1 when
        // not.
        return new LocalPackage(
                app.packageName,
                userManager.getSerialNumberForUser(info.getUser()),
                label.toString(),
                null,
                isLaunchable,
                firstInstallTime,
                now,
                isLaunchable ? 0 : now,
                !isLaunchable ? 1 : 0);
    }

    //
    // BroadcastReceiver handling
    //

    @Override
    public void onUserRemoved(@NonNull UserHandle u) {
    }

    /**
     * Delegates to removePackagesForStaleUser, which deletes nothing if the serial number still
     * belongs to a current profile.
     */
    @Override
    public void onProfileRemoved2(long profileSerialNo) {
        removePackagesForStaleUser(profileSerialNo);
    }

    @Override
    public void onUserAdded(@NonNull UserHandle u) {
    }

    /**
     * Clears the package's click rows, then records only the first AppHome. An empty list records
     * nothing beyond that cleanup. Requires a non-null database.
     */
    @Override
    public void onPackageAdded2(@NonNull String packageName,
                                @NonNull UserHandle userHandle,
                                @NonNull List<AppHome> info) {
        setLastUpdated(packageName, userManager.getSerialNumberForUser(userHandle));

        if (!info.isEmpty()) {
            LocalPackage pkg = toLocalPackage(info.get(0));
            //noinspection ConstantConditions
            database.getDatabase().getShortcutDao().recordInstall(pkg, pkg.userId);
        }
    }

    /**
     * Compares the stored row with whether launcher entries still exist. An installed row with an
     * empty list is handled as a removal; no row with entries is handled as an add; an uninstalled
     * row with entries is marked installed again at the current time in seconds. Any other
     * combination, such as an installed row with entries, only clears click rows.
     */
    @Override
    public void onPackageChanged2(@NonNull String packageName,
                                  @NonNull UserHandle userHandle,
                                  @NonNull List<AppHome> info) {
        // Computed once and passed both to setLastUpdated and to the lookup, so both use the same
        // user key.
        long userId = userManager.getSerialNumberForUser(userHandle);
        setLastUpdated(packageName, userId);

        //noinspection ConstantConditions
        LocalPackage existingPackage = database.getDatabase().getShortcutDao()
                .getPackage(packageName, userId);

        boolean isEmpty = info.isEmpty();
        if (existingPackage != null && existingPackage.isInstalled && isEmpty) {
            onPackageRemoved2(packageName, userHandle);
        } else if (existingPackage == null && !isEmpty) {
            onPackageAdded2(packageName, userHandle, info);
        } else if (existingPackage != null && !existingPackage.isInstalled && !isEmpty) {
            //noinspection ConstantConditions
            database.getDatabase().getShortcutDao()
                    .markInstalled(
                            packageName,
                            userManager.getSerialNumberForUser(userHandle),
                            (System.currentTimeMillis() / 1000));
        }
    }

    /**
     * Calls markUninstalled with the current time in seconds instead of deleting the package row,
     * then deletes the package's local entities for that user.
     */
    @Override
    public void onPackageRemoved2(@NonNull String packageName,
                                  @NonNull UserHandle userHandle) {
        long userId = userManager.getSerialNumberForUser(userHandle);
        setLastUpdated(packageName, userId);

        //noinspection ConstantConditions
        database.getDatabase().getShortcutDao().markUninstalled(
                packageName,
                userId,
                TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis()));

        database.getDatabase().getLocalEntityDao().deleteForPackage(packageName, userId);
    }

    /**
     * Despite its name, this only deletes the click DAO's rows for the package and user. Every
     * package add, change and remove handler calls it first; onShortcutsChanged does not.
     */
    public final void setLastUpdated(@NonNull String packageName, long userId) {
        //noinspection ConstantConditions
        database.getDatabase().getClickDao().deleteByPackage(packageName, userId);
    }

    /**
     * Follows the same decision table as onPackageChanged2, but an add also inserts the shortcuts
     * and a reinstall inserts their rows after marking the package installed. In the removal case
     * the shortcuts list is ignored.
     */
    @Override
    public void onPackageChangedWithShortcuts(@NonNull String packageName,
                                               @NonNull UserHandle userHandle,
                                               @NonNull List<AppHome> info,
                                               @NonNull List<ShortcutEntry> shortcuts) {

        long userId = userManager.getSerialNumberForUser(userHandle);
        setLastUpdated(packageName, userId);

        //noinspection ConstantConditions
        LocalPackage existingPackage = database.getDatabase().getShortcutDao()
                .getPackage(packageName, userId);

        boolean isEmpty = info.isEmpty();
        if (existingPackage != null && existingPackage.isInstalled && isEmpty) {
            onPackageRemoved2(packageName, userHandle);
        } else if (existingPackage == null && !isEmpty) {
            onPackageAddedWithShortcuts(packageName, userHandle, info, shortcuts);
        } else if (existingPackage != null && !existingPackage.isInstalled && !isEmpty) {
            //noinspection ConstantConditions
            database.getDatabase().getShortcutDao()
                    .markInstalled(
                            packageName,
                            userManager.getSerialNumberForUser(userHandle),
                            (System.currentTimeMillis() / 1000));

            // toShortcutRows drops shortcuts that have neither a short nor a long label.
            database.getDatabase().getLocalEntityDao().insertEntities(toShortcutRows(shortcuts));
        }
    }

    @Override
    public void onShortcutsChanged(@NonNull String packageName,
                                   @NonNull UserHandle userHandle,
                                   @NonNull List<ShortcutEntry> shortcuts) {
        // Replace the stored shortcuts of the package.
        //noinspection ConstantConditions
        database.getDatabase().getLocalEntityDao().deleteForPackage(
                packageName, userManager.getSerialNumberForUser(userHandle));
        database.getDatabase().getLocalEntityDao().insertEntities(toShortcutRows(shortcuts));
        // Dispatched only after both the delete and the insert, so listeners run after the stored
        // set has been replaced.
        SearchEvent2.ON_SHORTCUTS_UPDATED.dispatch(null);
    }

    /**
     * The shortcut rows are inserted even when infos is empty and no package was recorded.
     */
    @Override
    public void onPackageAddedWithShortcuts(@NonNull String packageName,
                                             @NonNull UserHandle userHandle,
                                             @NonNull List<AppHome> infos,
                                             @NonNull List<ShortcutEntry> shortcuts) {

        setLastUpdated(packageName, userManager.getSerialNumberForUser(userHandle));
        if (!infos.isEmpty()) {
            LocalPackage pkg = toLocalPackage(infos.get(0));
            //noinspection ConstantConditions
            database.getDatabase().getShortcutDao().recordInstall(pkg, pkg.userId);
        }

        //noinspection ConstantConditions
        database.getDatabase().getLocalEntityDao().insertEntities(toShortcutRows(shortcuts));
    }

    //
    // Initial sync
    //

    @Override
    public void onInitialSyncCompleted2() { /* nothing to do */ }

    /**
     * Keeps the first AppHome for each package name, then passes the packages for this user to
     * syncInstalledPackages with the current time in seconds. Next it calls clearStaleUsers with
     * the serial numbers of all current profiles.
     */
    @Override
    public void onProfileAdded2(@NonNull UserHandle userHandle,
                                @NonNull List<AppHome> infos) {
        Map<String, LocalPackage> pkgs = new HashMap<>();
        for (AppHome info : infos) {
            String name = info.getInfo().getComponentName().getPackageName();
            // Several launcher activities can share one package; for example, two entries for the
            // same package yield one LocalPackage, and markSeen runs only once for it.
            if (!pkgs.containsKey(name)) {
                LocalPackage p = toLocalPackage(info);
                pkgs.put(p.packageName, p);
            }
        }

        List<LocalPackage> apps = new ArrayList<>(pkgs.values());

        long now = System.currentTimeMillis() / 1000;
        if (database.getDatabase() != null) {
            database.getDatabase().getShortcutDao().syncInstalledPackages(
                    apps, userManager.getSerialNumberForUser(userHandle), now);

            database.getDatabase().getShortcutDao().clearStaleUsers(getUserSerialNumbers());
        }
        // Logged even when no database was available and nothing was written.
        BranchLogger.debug("SQLiteManager", "syncLocalPackages: SUCCESS - got " + apps.size()
                + " items.");
    }

    /**
     * Works like onProfileAdded2, but it also converts the shortcuts, dropping unlabeled ones, and
     * passes them to replaceEntities under the same user serial number as the packages.
     */
    @Override
    public void onProfileAddedWithShortcuts(@NonNull UserHandle user,
                                             @NonNull List<AppHome> infos,
                                             @NonNull List<ShortcutEntry> shortcuts) {
        Map<String, LocalPackage> pkgs = new HashMap<>();
        for (AppHome info : infos) {
            String name = info.getInfo().getComponentName().getPackageName();
            if (!pkgs.containsKey(name)) {
                LocalPackage p = toLocalPackage(info);
                pkgs.put(p.packageName, p);
            }
        }

        List<LocalShortcut> shortcuts2 = new ArrayList<>();
        for (ShortcutEntry entry : shortcuts) {
            LocalShortcut row = toShortcutRowFromSync(entry);
            if (row != null) shortcuts2.add(row);
        }

        List<LocalPackage> apps = new ArrayList<>(pkgs.values());

        long now = System.currentTimeMillis() / 1000;
        long userId = userManager.getSerialNumberForUser(user);
        if (database.getDatabase() != null) {
            database.getDatabase().getShortcutDao().syncInstalledPackages(
                    apps, userId, now);
            database.getDatabase().getLocalEntityDao().replaceEntities(shortcuts2, userId);

            database.getDatabase().getShortcutDao().clearStaleUsers(getUserSerialNumbers());
        }

        BranchLogger.debug("SQLiteManager", "syncLocalPackages: SUCCESS - got " + apps.size()
                + " items.");
    }


    @NonNull
    public final LocalPackage toLocalPackage(@NonNull AppHome appHome) {
        // Uses the AppHome's own label rather than reading one from the package manager.
        return buildLocalPackage(appHome.getInfo(), appHome.getLabel());
    }

    @Nullable
    public final LocalShortcut toShortcutRowFromSync(@NonNull ShortcutEntry shortcutEntry) {
        return toShortcutRow(shortcutEntry.getInfo());
    }

    /**
     * The title is the short label, falling back to the long label when the short one is null or
     * empty. Null is returned only when that long label is null, so an empty long label still
     * yields a row with an empty title.
     */
    @Nullable
    public final LocalShortcut toShortcutRow(@NonNull ShortcutInfo info) {
        @Nullable CharSequence title = info.getShortLabel();
        if (TextUtils.isEmpty(title)) title = info.getLongLabel();
        if (title == null) return null;

        // Rows store the profile's serial number, not the UserHandle, matching the userId used by
        // package rows.
        long userId = userManager.getSerialNumberForUser(info.getUserHandle());
        info.getId();
        return new LocalShortcut(
                info.getPackage(),
                userId,
                info.getId(),
                title.toString(),
                info.getRank(),
                info.isDynamic());
    }

    /**
     * Empty input returns Collections.emptyList(), which cannot be modified; otherwise a new list
     * holds only the shortcuts that produced a row.
     */
    @NonNull
    public final List<LocalShortcut> toShortcutRows(@NonNull List<ShortcutEntry> shortcuts) {
        if (shortcuts.isEmpty()) return Collections.emptyList();
        List<LocalShortcut> output = new ArrayList<>();
        for (ShortcutEntry entry : shortcuts) {
            LocalShortcut row = toShortcutRowFromSync(entry);
            if (row != null) output.add(row);
        }
        return output;
    }

    /**
     * Updates the stored whitelist of the raw database and re-emits every table flow.
     */
    @Override
    public void onBundleLoaded(@NonNull RawSqliteDatabase rawDb) {
        // Saved before the flushes so that whatever they emit is filtered against the new table
        // set. Every flow is flushed, and copyIntoRawDatabases offers the rows to each raw
        // database, filtered by that database's own whitelist.
        setWhitelist(rawDb.getNamespace(), rawDb.getEnabledTables());

        for (Map.Entry<Table, FlowSyncer> flow : flows.entrySet()) {
            flow.getValue().flush();
        }
    }

    @NonNull
    public List<LocalPackage> getLocalPackages() {
        // Returns a fresh empty list when no database is available, so callers may add to the
        // result.
        if (database.getDatabase() == null) return new ArrayList<>();
        return database.getDatabase().getShortcutDao().getInstalledPackages();
    }

    @NonNull
    public List getLocalEntitiesFor(@NonNull List<String> packageNames) {
        // Returns a fresh empty list when no database is available; otherwise entities are looked
        // up by the given package names.
        if (database.getDatabase() == null) return new ArrayList<>();
        return database.getDatabase().getLocalEntityDao().getEntitiesByKeys(packageNames);
    }

    /**
     * Refuses to delete when the serial number still belongs to a current profile, and logs a
     * message instead. Otherwise it removes both the package rows and the entity rows of that
     * serial number.
     */
    public void removePackagesForStaleUser(long profileSerialNo) {
        for (UserHandle u : userManager.getUserProfiles()) {
            long serialNo = userManager.getSerialNumberForUser(u);
            if (serialNo == profileSerialNo) {
                AnalyticsLogger.logMessage(
                        "SQLiteManager.removePackagesForStaleUser",
                        "Tasked to clear packages for stale user with id "
                                + profileSerialNo
                                + ", however, that user is still valid!");
                return;
            }
        }
        //noinspection ConstantConditions
        database.getDatabase().getShortcutDao().deleteForUser(profileSerialNo);
        database.getDatabase().getLocalEntityDao().deleteForUser(profileSerialNo);
    }

    @NonNull
    public final List<Long> getUserSerialNumbers() {
        List<Long> users = new ArrayList<>();
        for (UserHandle u : userManager.getUserProfiles()) {
            users.add(userManager.getSerialNumberForUser(u));
        }
        return users;
    }

    @SuppressWarnings("ResultOfMethodCallIgnored")
    public void addImpressionsAsync(@NonNull List impressions) {
        writeQueue.post(() -> addImpressions(impressions));
    }

    /**
     * Silently skips the write when no database is available. SQLException and
     * IllegalStateException are logged and swallowed; other exceptions propagate to the caller or
     * to the queue.
     */
    public final void addImpressions(@NonNull List impressions) {
        try {
            //noinspection ConstantConditions
            if (database.getDatabase() != null) {
                database.getDatabase().getAnalyticsDao().insertImpressionRows(impressions);
            }
        } catch (SQLException | IllegalStateException exception) {
            AnalyticsLogger.logErrorDetail("SQLiteManager", "Exception from addImpressions.", exception);
        }
    }

    @SuppressWarnings("ResultOfMethodCallIgnored")
    public void addAppClickAsync(@NonNull AppClick appClick) {
        writeQueue.post(() -> addAppClick(appClick));
    }

    /**
     * Same pattern as addImpressions: a null database is skipped, and only SQLException and
     * IllegalStateException are logged.
     */
    public final void addAppClick(@NonNull AppClick appClick) {
        try {
            //noinspection ConstantConditions
            if (database.getDatabase() != null) {
                database.getDatabase().getAnalyticsDao().insertAppClick(appClick);
            }
        } catch (SQLException | IllegalStateException exception) {
            AnalyticsLogger.logErrorDetail("SQLiteManager", "Exception from addClick(AppClick).", exception);
        }
    }

    @SuppressWarnings("ResultOfMethodCallIgnored")
    public void addSearchClickAsync(@NonNull SearchClick searchClick) {
        writeQueue.post(() -> addSearchClick(searchClick));
    }

    /**
     * Same pattern as addImpressions, writing one search click through the analytics DAO.
     */
    public final void addSearchClick(@NonNull SearchClick searchClick) {
        try {
            //noinspection ConstantConditions
            if (database.getDatabase() != null) {
                database.getDatabase().getAnalyticsDao().insertSearchClick(searchClick);
            }
        } catch (SQLException | IllegalStateException exception) {
            AnalyticsLogger.logErrorDetail("SQLiteManager", "Exception from addClick(SearchClick).", exception);
        }
    }

    /**
     * Runs on the caller's thread, since it has no Async variant. The Kotlin Sequence is passed as
     * is, without being iterated here.
     */
    public void addAppUsageStats(@NonNull kotlin.sequences.Sequence<AppUsageStats> stats) {
        try {
            //noinspection ConstantConditions
            if (database.getDatabase() != null) {
                database.getDatabase().getAppUsageEntityDao().upsertAll(stats);
            }
        } catch (SQLException | IllegalStateException exception) {
            AnalyticsLogger.logErrorDetail("SQLiteManager", "Exception from addAppUsageStats.", exception);
        }
    }

    /**
     * Runs on the caller's thread; each element of the sequence is a batch of events passed to
     * insertTrimmed as is.
     */
    public void addAppUsageEvents(@NonNull kotlin.sequences.Sequence<List<AppUsageEvent>> events) {
        try {
            //noinspection ConstantConditions
            if (database.getDatabase() != null) {
                database.getDatabase().getAppUsageDao().insertTrimmed(events);
            }
        } catch (SQLException | IllegalStateException exception) {
            AnalyticsLogger.logErrorDetail("SQLiteManager", "Exception from addAppUsageEvents.", exception);
        }
    }

    @SuppressWarnings("ResultOfMethodCallIgnored")
    public void addTrackingStatusAsync(@NonNull HistoricalTrackingStatus historicalTrackingStatus) {
        writeQueue.post(() -> addTrackingStatus(historicalTrackingStatus));
    }

    /**
     * Inserts a new HistoricalTrackingStatus built from the given status and timestamp, not the
     * passed object itself.
     */
    public final void addTrackingStatus(@NonNull HistoricalTrackingStatus historicalTrackingStatus) {
        try {
            //noinspection ConstantConditions
            if (database.getDatabase() != null) {
                database.getDatabase().getAggregatesDao().insertWithLimit(
                        new HistoricalTrackingStatus(
                                historicalTrackingStatus.status,
                                historicalTrackingStatus.timestamp));
            }
        } catch (SQLException | IllegalStateException exception) {
            AnalyticsLogger.logErrorDetail("SQLiteManager", "Exception from addTrackingStatus.", exception);
        }
    }

    @SuppressWarnings("ResultOfMethodCallIgnored")
    public void addVirtualRequestAsync(@NonNull UnifiedVirtualRequest virtualRequest,
                                       @NonNull List entities) {
        writeQueue.post(() -> addVirtualRequest(virtualRequest, entities));
    }

    /**
     * The request and its entities go to the DAO in one call, so both are written from the same
     * queued task.
     */
    public final void addVirtualRequest(@NonNull UnifiedVirtualRequest virtualRequest,
                                        @NonNull List entities) {
        try {
            //noinspection ConstantConditions
            if (database.getDatabase() != null) {
                database.getDatabase().getAnalyticsDao().insertVirtualRequest(virtualRequest, entities);
            }
        } catch (SQLException | IllegalStateException exception) {
            AnalyticsLogger.logErrorDetail("SQLiteManager", "Exception from addVirtualRequest.", exception);
        }
    }

    /**
     * Despite its name, this returns the latest HistoricalTrackingStatus from the aggregates DAO,
     * or null when no database is open.
     */
    @Nullable
    public HistoricalTrackingStatus getAggregatesDao() {
        //noinspection ConstantConditions
        if (database.getDatabase() != null) {
            return database.getDatabase().getAggregatesDao().getLatest();
        } else return null;
    }

    /**
     * Keeps the installed packages that are present for their user and whose label matches the
     * query. It then loads entities for the matching package names and builds results tagged
     * "app_search".
     */
    @NonNull
    public List queryLocalApps(
            @NonNull BranchLocalSearchRequest requestObject,
            @NonNull VirtualRequest virtualRequest,
            @NonNull CancellationToken cancellationToken) {

        if (database.getDatabase() == null) return new ArrayList<>();

        List<LocalPackage> packages = database
                .getDatabase()
                .getShortcutDao()
                .getInstalledPackages();

        List<LocalPackage> filteredPackages = new ArrayList<>();
        List<String> packageNames = new ArrayList<>();
        for (LocalPackage item : packages) {
            // make sure the app is installed for the user
            UserHandle userHandle = userManager.getUserForSerialNumber(item.userId);
            if (BranchUtil.isAppInstalledForUser(sdk.getContext(), item.packageName, userHandle)) {
                // A relabeled name takes precedence over the original name for matching.
                String label = (item.relabeledName != null ? item.relabeledName : item.originalName);
                if (matcher.matches(label, requestObject.getQuery())) {
                    filteredPackages.add(item);
                    // packageNames can hold duplicates when one package matches for several users.
                    packageNames.add(item.packageName);
                }
            }
        }

        List localEntities = database
                .getDatabase()
                .getLocalEntityDao()
                .getEntitiesByKeys(packageNames);

        // Both the filtered packages and all entities for their names are passed on; pairing them
        // into results happens in LocalResultFactory.
        return LocalResultFactory.createResults(
                sdk.getContext(),
                filteredPackages,
                localEntities,
                virtualRequest,
                "app_search",
                null);
    }
}
