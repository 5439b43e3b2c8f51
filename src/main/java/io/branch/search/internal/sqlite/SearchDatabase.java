package io.branch.search.internal.sqlite;

import androidx.room.RoomDatabase;

import io.branch.search.internal.sqlite.aggregates.TrackingStatusHistoryDao;
import io.branch.search.internal.sqlite.analytics.AnalyticsDao;
import io.branch.search.internal.sqlite.appUsage.AppUsageEventDao;
import io.branch.search.internal.sqlite.appUsage.AppUsageStatsDao;

/**
 * Gives access to each DAO and to the underlying Room database.
 */
public interface SearchDatabase {

  /**
   * Gets a dao for the local entities.
   */
  LocalEntityDao getLocalEntityDao();

  /**
   * Returns the LocalPackageDao.
   */
  LocalPackageDao getShortcutDao();

  /**
   * Gets a dao for the app usage events.
   */
  AppUsageEventDao getAppUsageDao();

  /**
   * Gets a dao for the app usage stats.
   */
  AppUsageStatsDao getAppUsageEntityDao();

  /**
   * Returns the InvalidLinksDao.
   */
  InvalidLinksDao getClickDao();

  /**
   * Gets a dao for aggregates.
   */
  TrackingStatusHistoryDao getAggregatesDao();

  /**
   * Gets a dao for analytics.
   */
  AnalyticsDao getAnalyticsDao();

  /**
   * Returns the room database.
   */
  RoomDatabase getRoomDatabase();
}
