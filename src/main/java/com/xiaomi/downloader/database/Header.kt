package com.xiaomi.downloader.database

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A request header name and value stored for a task.
 */
@Entity
data class Header(
    val taskId: Long = 0,
    @PrimaryKey
    val header: String,
    val value: String
)
