/*
 * Holds one AnalyticsTracker, created when this class is first initialized.
 */
package com.mi.globalminusscreen.service.track;

public abstract class TrackerHolder {
    public final static AnalyticsTracker analytics = new AnalyticsTracker();
}
