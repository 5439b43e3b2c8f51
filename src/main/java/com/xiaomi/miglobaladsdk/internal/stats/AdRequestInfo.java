package com.xiaomi.miglobaladsdk.internal.stats;

import com.xiaomi.miglobaladsdk.internal.model.AdSpaceInfo;

/**
 * The native ad manager's request info, handed to the report helper as the ad space of its
 * events: the placement is the position id, the config id the app key and the config bucket id
 * the platform. The load flags are kept with it.
 */
public class AdRequestInfo extends AdSpaceInfo {
    private boolean forceLoad;
    private String statsTag;
    private String statsSubTag;
    private String loadSource;

    public static class Builder {
        private final AdRequestInfo info = new AdRequestInfo();

        public Builder(String placementId) {
            info.positionId = placementId;
        }

        public Builder setForceLoad(boolean forceLoad) {
            info.forceLoad = forceLoad;
            return this;
        }

        public Builder setStatsTag(String statsTag) {
            info.statsTag = statsTag;
            return this;
        }

        public Builder setStatsSubTag(String statsSubTag) {
            info.statsSubTag = statsSubTag;
            return this;
        }

        public Builder setLoadSource(String loadSource) {
            info.loadSource = loadSource;
            return this;
        }

        public Builder setConfigId(String configId) {
            info.appKey = configId;
            return this;
        }

        public Builder setConfigBucketId(String configBucketId) {
            info.platform = configBucketId;
            return this;
        }

        public AdRequestInfo build() {
            return info;
        }
    }
}
