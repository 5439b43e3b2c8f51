package com.mi.globalminusscreen;

import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowUsageStatsManager;

/**
 * The host's usage stats service: a device's service answers a query whose start lies after its end with no
 * events, where Robolectric's shadow throws (TreeMap's "fromKey > toKey"). The screen time's hourly reads ask
 * so for the hours of today that have not begun.
 */
@Implements(UsageStatsManager.class)
public class ShadowRangeUsageStatsManager extends ShadowUsageStatsManager {

    @Implementation
    @Override
    protected UsageEvents queryEvents(long beginTime, long endTime) {
        return super.queryEvents(beginTime, Math.max(beginTime, endTime));
    }
}
