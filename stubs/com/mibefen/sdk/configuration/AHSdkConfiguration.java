// Stand-in for the ad-quality SDK's publisher configuration, made by its Builder.
package com.mibefen.sdk.configuration;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The app key, the start timeout and the debug settings. The SDK's short-named accessors answer
 * what the publisher limits it to; the builder sets no limit, so they give the empty defaults.
 */
public class AHSdkConfiguration {
    private final String appKey;
    private final long timeout;
    private final AHSdkDebug debug;

    private AHSdkConfiguration(Builder builder) {
        this.appKey = builder.appKey;
        this.timeout = builder.timeout;
        this.debug = builder.debug;
    }

    public String getAppKey() {
        return appKey;
    }

    public long getTimeout() {
        return timeout;
    }

    public AHSdkDebug getDebug() {
        return debug;
    }

    /** The networks the SDK is limited to: empty, so every network is allowed. */
    public List<AdSdk> b() {
        return Collections.emptyList();
    }

    /** For each network, the ad network names configured under each format: none. */
    public Map<AdSdk, Map<AdFormat, List<String>>> f() {
        return Collections.emptyMap();
    }

    /** Whether the publisher asks for muted video ads: not asked. */
    public boolean j() {
        return false;
    }

    public Set<String> getGamBannerIds() {
        return Collections.emptySet();
    }

    public Set<String> getAdUnitIds() {
        return Collections.emptySet();
    }

    public static class Builder {
        private final String appKey;
        private long timeout;
        private AHSdkDebug debug;

        public Builder(String appKey) {
            this.appKey = appKey;
        }

        public Builder withTimeout(long timeout) {
            this.timeout = timeout;
            return this;
        }

        public Builder withDebugConfig(AHSdkDebug debug) {
            this.debug = debug;
            return this;
        }

        public AHSdkConfiguration build() {
            return new AHSdkConfiguration(this);
        }
    }
}
