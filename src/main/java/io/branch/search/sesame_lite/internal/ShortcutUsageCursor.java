/*
 * Writes ShortcutUsage objects through the ObjectBox native cursor in two collect calls. The first
 * call, flagged 1, sends idHash and the two time arrays encoded as bytes. The second, flagged 2
 * with the entity's rowId, sends the three counters and returns the stored key. Column numbers are
 * the model ids from ShortcutUsage_, such as viewedCountColumn at 11.
 */
package io.branch.search.sesame_lite.internal;

import app.search11.ShortcutUsageTimestampExtractor;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;

public final class ShortcutUsageCursor extends Cursor<ShortcutUsage> {

  public final static ShortcutUsageTimestampExtractor idGetter = ShortcutUsage_.idGetter;

  public final static int idHashColumn = ShortcutUsage_.idHash.id;
  public final static int viewedCountColumn = ShortcutUsage_.viewedCount.id;
  public final static int maxUsageTimeColumn = ShortcutUsage_.maxUsageTime.id;
  public final static int maxSearchTimeColumn = ShortcutUsage_.maxSearchTime.id;
  public final static int usageStatsTimesColumn = ShortcutUsage_.usageStatsTimes.id;
  public final static int searchOpenTimesColumn = ShortcutUsage_.searchOpenTimes.id;

  /**
   * Unlike the static column numbers, each cursor instance owns its converters, which turn the
   * entity's long[] arrays into the byte[] stored in the column.
   */
  public final ShortcutUsage.TimesConverter usageStatsTimesConverter =
          new ShortcutUsage.TimesConverter();
  public final ShortcutUsage.TimesConverter searchOpenTimesConverter =
          new ShortcutUsage.TimesConverter();

  public ShortcutUsageCursor(Transaction tx, long cursor, BoxStore boxStore) {
    super(tx, cursor, ShortcutUsage_.__INSTANCE, boxStore);
  }

  @Override
  public long getId(ShortcutUsage entity) {
    return idGetter.getId(entity);
  }

  @SuppressWarnings("ConstantConditions")
  @Override
  public long put(ShortcutUsage entity) {
    int idHashColumnId = entity.getIdHash() != null ? idHashColumn : 0;
    long[] usageStatsTimes = entity.getUsageStatsTimes();
    int usageStatsTimesColumnId = usageStatsTimes != null ? usageStatsTimesColumn : 0;
    long[] searchOpenTimes = entity.getSearchOpenTimes();
    int searchOpenTimesColumnId = searchOpenTimes != null ? searchOpenTimesColumn : 0;
    // An array is converted only when it is present; a null array keeps column 0 and a null value,
    // so nothing is written for it.
    byte[] usageStatsTimesBytes = usageStatsTimesColumnId != 0
            ? usageStatsTimesConverter.convertToDatabaseValue(usageStatsTimes) : null;
    byte[] searchOpenTimesBytes = searchOpenTimesColumnId != 0
            ? searchOpenTimesConverter.convertToDatabaseValue(searchOpenTimes) : null;
    // flags: 1 starts a put, 2 completes it
    collect430000(cursor, 0,
            1,
            idHashColumnId, entity.getIdHash(),
            0, null,
            0, null,
            0, null,
            usageStatsTimesColumnId, usageStatsTimesBytes,
            searchOpenTimesColumnId, searchOpenTimesBytes,
            0, null
    );

    // These three longs always get nonzero column numbers, so they are written even when their
    // value is zero; the fourth long slot is unused.
    long pk = collect004000(cursor, entity.getRowId(),
            2,
            viewedCountColumn, entity.getViewedCount(),
            maxUsageTimeColumn, entity.getMaxUsageTime(),
            maxSearchTimeColumn, entity.getMaxSearchTime(),
            0, 0L
    );
    // Storing the returned key keeps the object linked to the row it was written to.
    entity.setRowId(pk);

    return pk;
  }
}
