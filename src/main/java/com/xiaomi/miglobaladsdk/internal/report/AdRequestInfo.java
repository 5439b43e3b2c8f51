/*
 * Carries one ad request's identifiers: tag id, ad type, request id, package name, app key,
 * platform and a test-mode flag. Values are copied from an AdRequestInfo.Builder in the private
 * constructor, and the class has no setters, so they are fixed once build returns. The builder
 * requires only tagId; every other field stays null, or false for testMode, unless its setter is
 * called.
 */
package com.xiaomi.miglobaladsdk.internal.report;

public class AdRequestInfo {
    private String appKey;
    private String tagId;
    private String packageName;
    private String requestId;
    private boolean testMode;
    private String adType;
    private String platform;

    /**
     * Reads every value through the builder's static accessors; changing the builder afterwards
     * does not affect this object.
     */
    private AdRequestInfo(Builder builder) {
        this.tagId = Builder.getTagId(builder);
        this.adType = Builder.getAdType(builder);
        this.requestId = Builder.getRequestId(builder);
        this.packageName = Builder.getPackageName(builder);
        this.appKey = Builder.getAppKey(builder);
        this.platform = Builder.getPlatform(builder);
        this.testMode = Builder.isTestMode(builder);
    }

    public String getAppKey() {
        return this.appKey;
    }

    public String getPackageName() {
        return this.packageName;
    }

    public String getPlatform() {
        return this.platform;
    }

    public boolean isTestMode() {
        return this.testMode;
    }

    public String getRequestId() {
        return this.requestId;
    }

    public String getTagId() {
        return this.tagId;
    }

    public String getAdType() {
        return this.adType;
    }

    /**
     * Setters return this so they can be chained, e.g. new
     * Builder(id).setAdType(t).setTestMode(true).build().
     */
    public static class Builder {
        private String adType;
        private String platform;
        private boolean testMode;
        private String appKey;
        private String packageName;
        private String requestId;
        private String tagId;

        /**
         * Static accessors take the builder as an argument and are what the AdRequestInfo
         * constructor uses to read its private fields.
         */
        public static String getAdType(Builder builder) {
            return builder.adType;
        }

        public static String getTagId(Builder builder) {
            return builder.tagId;
        }

        public static String getAppKey(Builder builder) {
            return builder.appKey;
        }

        public static String getPackageName(Builder builder) {
            return builder.packageName;
        }

        public static String getRequestId(Builder builder) {
            return builder.requestId;
        }

        public Builder setAppKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        /**
         * tagId is the only value taken at construction; it is stored as given, including null.
         */
        public Builder(String tagId) {
            this.tagId = tagId;
        }

        public Builder setPlatform(String platform) {
            this.platform = platform;
            return this;
        }

        public Builder setPackageName(String packageName) {
            this.packageName = packageName;
            return this;
        }

        public Builder setRequestId(String requestId) {
            this.requestId = requestId;
            return this;
        }

        public Builder setAdType(String adType) {
            this.adType = adType;
            return this;
        }

        public Builder setTestMode(boolean testMode) {
            this.testMode = testMode;
            return this;
        }

        public static String getPlatform(Builder builder) {
            return builder.platform;
        }

        public static boolean isTestMode(Builder builder) {
            return builder.testMode;
        }

        /**
         * Each call makes a new AdRequestInfo from the builder's current values, so one builder
         * can produce several records.
         */
        public AdRequestInfo build() {
            return new AdRequestInfo(this);
        }
    }
}
