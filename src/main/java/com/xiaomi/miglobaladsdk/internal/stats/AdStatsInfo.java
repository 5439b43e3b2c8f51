package com.xiaomi.miglobaladsdk.internal.stats;

import com.xiaomi.miglobaladsdk.internal.model.AdSpaceInfo;

/**
 * A shown ad's report info (the native ad wrapper's click, view, close and dislike events): the
 * ad space the report helper reads, with the load and preload triggers kept beside it.
 */
public class AdStatsInfo extends AdSpaceInfo {
    private String loadWhen;
    private String preLoadWhen;

    public static class Builder {
        private final AdStatsInfo info = new AdStatsInfo();

        public Builder(String placementId) {
            info.positionId = placementId;
        }

        public Builder setLoadWhen(String loadWhen) {
            info.loadWhen = loadWhen;
            return this;
        }

        public Builder setPreLoadWhen(String preLoadWhen) {
            info.preLoadWhen = preLoadWhen;
            return this;
        }

        public Builder setRequestId(String requestId) {
            info.requestId = requestId;
            return this;
        }

        public Builder setAppKey(String appKey) {
            info.appKey = appKey;
            return this;
        }

        public Builder setPlatform(String platform) {
            info.platform = platform;
            return this;
        }

        public AdStatsInfo build() {
            return info;
        }
    }
}
