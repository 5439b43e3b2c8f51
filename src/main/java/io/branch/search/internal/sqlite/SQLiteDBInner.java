/*
 * Room database at schema version 7 that declares eleven entities and one abstract DAO accessor
 * for each data area. Room supplies the bodies of the abstract accessors. Each returns the DAO
 * type declared beside it, and that DAO runs its queries against this database.
 */
package io.branch.search.internal.sqlite;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import io.branch.search.internal.sqlite.aggregates.HistoricalTrackingStatus;
import io.branch.search.internal.sqlite.aggregates.TrackingStatusHistoryDao;
import io.branch.search.internal.sqlite.analytics.AnalyticsDao;
import io.branch.search.internal.sqlite.analytics.AppClick;
import io.branch.search.internal.sqlite.analytics.SearchClick;
import io.branch.search.internal.sqlite.analytics.UnifiedEntity;
import io.branch.search.internal.sqlite.analytics.UnifiedImpression;
import io.branch.search.internal.sqlite.analytics.UnifiedVirtualRequest;
import io.branch.search.internal.sqlite.appUsage.AppUsageEvent;
import io.branch.search.internal.sqlite.appUsage.AppUsageEventDao;
import io.branch.search.internal.sqlite.appUsage.AppUsageStats;
import io.branch.search.internal.sqlite.appUsage.AppUsageStatsDao;

import org.jetbrains.annotations.NotNull;

/**
 * Any change to these eleven entities needs a version above 7 and a matching migration.
 */
@Database(
    version = 7,
    exportSchema = true,
    entities = {LocalPackage.class, LocalShortcut.class, AppClick.class, SearchClick.class, AppUsageEvent.class, AppUsageStats.class, UnifiedVirtualRequest.class, UnifiedEntity.class, UnifiedImpression.class, HistoricalTrackingStatus.class, InvalidLinks.class}
)
public abstract class SQLiteDBInner extends RoomDatabase {
  // The accessor names do not follow the DAO type names; for example, getMiscDao returns
  // LocalPackageDao.
  @NotNull
  public abstract LocalPackageDao getMiscDao();
  // Returns a LocalEntityDao, whichever entity it serves.
  @NotNull
  public abstract LocalEntityDao getRetryEventDao();
  @NotNull
  public abstract AnalyticsDao getAnalyticsDao();
  @NotNull
  public abstract AppUsageEventDao getAppUsageDao();
  @NotNull
  public abstract AppUsageStatsDao getAppUsageSessionDao();

  @NotNull
  public abstract TrackingStatusHistoryDao getAggregatesDao();

  // Returns InvalidLinksDao. InvalidLinksDaoImpl implements this DAO, and InvalidLinks is one of
  // the entities listed above.
  @NotNull
  public abstract InvalidLinksDao getInvalidLinksDao();
}
