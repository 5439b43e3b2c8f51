/*
 * Maps one Room table row per stack id to that stack's order record, which is kept as a JSON
 * string.
 */
package com.mi.globalminusscreen.database.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class StackLocalCacheD0(
    @ColumnInfo
    @PrimaryKey
    var stackId: Int,
    @ColumnInfo
    var stackOrderRecordJson: String,
) {
}
