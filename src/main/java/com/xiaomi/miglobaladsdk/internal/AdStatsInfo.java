package com.xiaomi.miglobaladsdk.internal;

import com.xiaomi.miglobaladsdk.internal.config2.SdkInfo;

/**
 * Statistics attached to an ad report: the SDK session and the app's request.
 */
public class AdStatsInfo {

    /**
     * The SDK session: its key, and how and when the SDK was started (SdkInfo's provider info),
     * taken once at construction.
     */
    public static class SessionInfo {
        private final String key;
        private final int startType;
        private final long startTime;
        private final long elapsed;

        public SessionInfo(String key) {
            this.key = key;
            this.startType = SdkInfo.getProviderType();
            this.startTime = SdkInfo.getProviderTime();
            this.elapsed = System.currentTimeMillis() - startTime;
        }

        public String getKey() {
            return key;
        }

        public int getStartType() {
            return startType;
        }

        public long getStartTime() {
            return startTime;
        }

        public long getElapsed() {
            return elapsed;
        }
    }

    /**
     * The app's request: the values that override the report's own position, preload flag and
     * app key.
     */
    public static class RequestInfo {
        private final String positionId;
        private final String isPreload;
        private final String appKey;

        public RequestInfo(String positionId, String isPreload, String appKey) {
            this.positionId = positionId;
            this.isPreload = isPreload;
            this.appKey = appKey;
        }

        public String getPositionId() {
            return positionId;
        }

        public String getIsPreload() {
            return isPreload;
        }

        public String getAppKey() {
            return appKey;
        }
    }
}
