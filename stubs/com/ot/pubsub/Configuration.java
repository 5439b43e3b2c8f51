// Stand-in for the maker's PubSub analytics SDK configuration: the values the app sets, kept.
package com.ot.pubsub;

public class Configuration {
    private final String projectId;
    private final String privateKeyId;
    private final String region;
    private final boolean international;
    private final boolean needGzipAndEncrypt;

    Configuration(Builder builder) {
        projectId = builder.projectId;
        privateKeyId = builder.privateKeyId;
        region = builder.region;
        international = builder.international;
        needGzipAndEncrypt = builder.needGzipAndEncrypt;
    }

    public String getProjectId() {
        return projectId;
    }

    public static class Builder {
        private String projectId;
        private String privateKeyId;
        private String region;
        private boolean international;
        private boolean needGzipAndEncrypt;

        public Builder setProjectId(String projectId) {
            this.projectId = projectId;
            return this;
        }

        public Builder setPrivateKeyId(String privateKeyId) {
            this.privateKeyId = privateKeyId;
            return this;
        }

        public Builder setRegion(String region) {
            this.region = region;
            return this;
        }

        public Builder setInternational(boolean international) {
            this.international = international;
            return this;
        }

        public Builder setNeedGzipAndEncrypt(boolean needGzipAndEncrypt) {
            this.needGzipAndEncrypt = needGzipAndEncrypt;
            return this;
        }

        public Configuration build() {
            return new Configuration(this);
        }
    }
}
