/*
 * Stores one request header value per name per task.
 */
package com.xiaomi.downloader.database

import androidx.room.Entity

@Entity(primaryKeys = ["taskId", "header"])
data class Header(
    val taskId: Long = 0,
    val header: String,
    val value: String
)
