package io.branch.search.internal.analytics;

/**
 * Converts between local device time and server time.
 */
public interface TimeAdjuster {
    /**
     * Converts local time to server time stamp.
     * @param local device time
     * @return an estimate of server time.
     */
    long toServerTime(long local);

    /**
     * Converts server time back to local device time.
     * @param server time
     * @return estimated local time of this device
     */
    long toLocalTime(long server);
}
