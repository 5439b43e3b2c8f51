/*
 * Holds one header name and value pair tied to a task id.
 */
package com.mi.globalminusscreen.valvalor.database

data class Header(
    val taskId: Long,
    val header: String,
    val value: String
)
