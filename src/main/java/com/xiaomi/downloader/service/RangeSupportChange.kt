package com.xiaomi.downloader.service

/**
 * How a task's range support changed since its download was set up.
 */
enum class RangeSupportChange {
    UNCHANGED,
    TO_SUPPORT,
    TO_NOT_SUPPORT
}
