/*
 * Captures, at construction, a key together with the current network type, NetworkState's start
 * time and the milliseconds elapsed since it; all fields are final and never refreshed.
 */
package com.xiaomi.miglobaladsdk.internal.report;

import com.xiaomi.miglobaladsdk.internal.network.NetworkState;

public class NetworkRecord {
    private final long startTime;
    private final String key;
    private final long elapsed;
    private final int networkType;

    public NetworkRecord(String key) {
        this.key = key;
        networkType = NetworkState.getNetworkType();
        startTime = NetworkState.getStartTime();
        // Elapsed is System.currentTimeMillis minus the NetworkState start time, computed once
        // when the record is created.
        elapsed = System.currentTimeMillis() - NetworkState.getStartTime();
    }

    public long getElapsed() {
        return elapsed;
    }

    public String getKey() {
        return key;
    }

    public int getNetworkType() {
        return networkType;
    }

    public long getStartTime() {
        return startTime;
    }
}
