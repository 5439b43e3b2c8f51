package com.xiaomi.downloader.service

/**
 * Whether the server of a task answers range requests, as far as is known yet.
 */
enum class RangeSupport {
    UNKNOWN,
    SUPPORT,
    NOT_SUPPORT
}
