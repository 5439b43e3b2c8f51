/*
 * Five usage-permission states; AppUsageServiceStatus.getUsageState returns four of them.
 */
package io.branch.search.internal.local.appUsage;

public enum AppUsagePermission {
    ALLOWED,
    DEFAULT_ALLOWED,
    DEFAULT_NOT_ALLOWED,
    NOT_ALLOWED,
    UNKNOWN;
}
