/*
 * Room entity holding click statistics for one search item: a click count, a click time and a
 * query click count, beside non-null unique and source strings.
 */
package miui.jsEngin.db;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;

import miui.common.annotation.KeepAll;

@Entity
@KeepAll
public class SearchItemBean {
    //点击次数
    @ColumnInfo
    public int clickCount;
    @ColumnInfo
    @NonNull
    public String unique;
    @ColumnInfo
    @NonNull
    public String source;
    //点击时间
    @ColumnInfo
    public long clickTime;
    @ColumnInfo
    public int clickQueryCount;
}
