package io.branch.search.internal.sqlite;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;

/**
 * Bytes used on one day by one channel over one connection type; the three make up the key, so
 * later usage for the same day, channel and connection type is added to the existing row.
 */
@Entity(tableName = "data_usage", primaryKeys = {"date", "channel", "connection_type"})
public class DataUsage {

  @NonNull
  @ColumnInfo(name = "date")
  public final String date;
  @NonNull
  @ColumnInfo(name = "channel")
  public final String channel;
  @NonNull
  @ColumnInfo(name = "connection_type")
  public final String connectionType;
  @ColumnInfo(name = "usage")
  public final long usage;

  public DataUsage(@NonNull String date, @NonNull String channel, @NonNull String connectionType, long usage) {
    this.date = date;
    this.channel = channel;
    this.connectionType = connectionType;
    this.usage = usage;
  }
}
