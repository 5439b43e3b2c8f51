/*
 * Room DAO for data_usage counters keyed by date, channel and connection type. addUsage files an
 * amount under the offset-0 date through insert-or-add, then deletes rows older than the retention
 * window. isLimitReached sums usage over each matching capping rule's window and compares it with
 * the rule's byte limit.
 */
package io.branch.search.internal.sqlite;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Transaction;

import io.branch.search.internal.NetworkUsageCappingRule;
import io.branch.search.internal.RemoteConfig;
import io.branch.search.internal.util.DateOffset;

import java.util.List;

@Dao
public abstract class UsageDao {
  /**
   * Sums rows dated strictly after sinceDate. A filter of '||', empty or null disables that
   * filter.
   */
  @Query("SELECT SUM(usage) FROM data_usage WHERE date > :sinceDate " +
      "AND ((:allowedChannels = '||' OR :allowedChannels ='' OR :allowedChannels is null) OR INSTR(:allowedChannels, '|' || channel || '|') > 0)" +
      "AND ((:allowedConnectionTypes = '||' OR :allowedConnectionTypes ='' OR :allowedConnectionTypes is null) OR INSTR(:allowedConnectionTypes, '|' || connection_type || '|') > 0)")
  public abstract long getUsage(String sinceDate, String allowedChannels, String allowedConnectionTypes);

  @Query("DELETE FROM data_usage WHERE date < :date")
  public abstract void deleteBefore(String date);

  @Query("UPDATE data_usage SET usage = (usage + :usage) WHERE date = :date AND channel = :channel AND connection_type = :connetionType")
  public abstract void updateUsage(String date, String channel, String connetionType, long usage);

  @Insert(onConflict = OnConflictStrategy.IGNORE)
  public abstract long insert(DataUsage dataUsage);

  public void addUsage(RemoteConfig rcConfig, String channel, long usage, String connectionType, DateOffset dateOffset){
    // Usage is always filed under the date for offset 0.
    String date = dateOffset.getDateDaysAgo(0);
    addIfMissing(new DataUsage(date, channel, connectionType, usage));
    // Every add also deletes rows dated before the retention cutoff, so the table keeps only the
    // configured window.
    deleteBefore(dateOffset.getDateDaysAgo(rcConfig.getNetworkDataRetentionWindow()));
  }

  @Transaction
  public void addIfMissing(DataUsage dataUsage) {
    // -1 means the IGNORE insert hit an existing row for that date, channel and connection type,
    // so the amount is added to that row instead.
    long returnCode = insert(dataUsage);
    if (returnCode == -1) {
      updateUsage(dataUsage.date, dataUsage.channel, dataUsage.connectionType, dataUsage.usage);
    }
  }

  /**
   * Returns true at the first matching rule that is over budget. An empty rule list, or no
   * matching rule, returns false.
   */
  public boolean isLimitReached(RemoteConfig rcConfig, String channel, String connectionType, DateOffset dateOffset) {
    List<NetworkUsageCappingRule> rules = rcConfig.getNetworkCappingRules();
    for (NetworkUsageCappingRule rule : rules) {
      if (NetworkUsageCappingRule.Companion.matchesRule(channel, connectionType, rule)) {
        // Only a strictly negative remainder counts. With a limit of 1000, usage of 1000 leaves 0
        // and is not reached, while usage of 1001 leaves -1 and is reached.
        if (getRemainingUsage(rule, dateOffset) < 0) {
          return true;
        }
      }
    }
    return false;
  }

  public long getRemainingUsage(NetworkUsageCappingRule rule, DateOffset dateOffset) {
    // The window starts rule.getDays() days back, and that start day is excluded because getUsage
    // compares with strict greater-than.
    long usage = getUsage(dateOffset.getDateDaysAgo(rule.getDays()), rule.getChannelsString(), rule.getConnectionTypesString());
    return rule.getByteLimit() - usage;
  }
}
