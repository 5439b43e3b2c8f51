package com.bytedance.sdk.openadsdk.api.init;

/** Stand-in for the Pangle ad SDK's init configuration (no ads are served here). */
public final class PAGConfig {
    private PAGConfig() {
    }

    public static final class Builder {
        private String appId;
        private boolean supportMultiProcess;
        private int gdprConsent;
        private boolean debugLog;
        private String userData;

        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder supportMultiProcess(boolean supportMultiProcess) {
            this.supportMultiProcess = supportMultiProcess;
            return this;
        }

        public Builder setGDPRConsent(int consent) {
            this.gdprConsent = consent;
            return this;
        }

        public Builder debugLog(boolean debugLog) {
            this.debugLog = debugLog;
            return this;
        }

        public Builder setUserData(String userData) {
            this.userData = userData;
            return this;
        }

        public PAGConfig build() {
            return new PAGConfig();
        }
    }
}
