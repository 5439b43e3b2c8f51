/*
 * Two-valued access decision for logging: ALLOW or DENY.
 */
package io.branch.search.internal.logger;

public enum LogAccess {
    ALLOW,
    DENY;
}
