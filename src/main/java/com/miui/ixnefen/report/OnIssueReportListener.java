/*
 * Marker interface with no methods to implement.
 */
package com.miui.ixnefen.report;

public interface OnIssueReportListener {
}
