package com.xiaomi.onetrack;

/** Stand-in for OneTrack's configuration: the app's ids, mode, region and privacy choice. */
public final class Configuration {
    private final String appId;
    private final String projectId;
    private final String privateKeyId;
    private final OneTrack.Mode mode;
    private final boolean useCustomPrivacyPolicy;
    private final boolean international;
    private final String region;

    private Configuration(Builder builder) {
        this.appId = builder.appId;
        this.projectId = builder.projectId;
        this.privateKeyId = builder.privateKeyId;
        this.mode = builder.mode;
        this.useCustomPrivacyPolicy = builder.useCustomPrivacyPolicy;
        this.international = builder.international;
        this.region = builder.region;
    }

    public String getAppId() {
        return appId;
    }

    public boolean isUseCustomPrivacyPolicy() {
        return useCustomPrivacyPolicy;
    }

    public static final class Builder {
        private String appId;
        private String projectId;
        private String privateKeyId;
        private OneTrack.Mode mode = OneTrack.Mode.APP;
        private boolean useCustomPrivacyPolicy;
        private boolean international;
        private String region;

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setProjectId(String projectId) {
            this.projectId = projectId;
            return this;
        }

        public Builder setPrivateKeyId(String privateKeyId) {
            this.privateKeyId = privateKeyId;
            return this;
        }

        public Builder setMode(OneTrack.Mode mode) {
            this.mode = mode;
            return this;
        }

        public Builder setUseCustomPrivacyPolicy(boolean useCustomPrivacyPolicy) {
            this.useCustomPrivacyPolicy = useCustomPrivacyPolicy;
            return this;
        }

        public Builder setInternational(boolean international) {
            this.international = international;
            return this;
        }

        public Builder setRegion(String region) {
            this.region = region;
            return this;
        }

        public Configuration build() {
            return new Configuration(this);
        }
    }
}
