/*
 * Room row for table history_info: one search keyword with a Long time, keyed by a nullable Int
 * id.
 */
package com.mi.selletec.ui.globalsearch.zeroPage.history

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.mi.selletec.common.annotation.KeepAll

@Entity(tableName = "history_info")
@KeepAll
data class History(
    @PrimaryKey @ColumnInfo val id: Int?,
    @ColumnInfo var keyword: String?,
    @ColumnInfo var time: Long?)
