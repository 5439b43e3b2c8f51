// Stand-in for the Yandex Mobile Ads SDK's native ad request: the ad unit and its extra parameters.
package com.yandex.mobile.ads.nativeads;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class NativeAdRequestConfiguration {
    private final String adUnitId;
    private final Map<String, String> parameters;

    private NativeAdRequestConfiguration(Builder builder) {
        adUnitId = builder.adUnitId;
        parameters = Collections.unmodifiableMap(new HashMap<>(builder.parameters));
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public Map<String, String> getParameters() {
        return parameters;
    }

    public static final class Builder {
        private final String adUnitId;
        private final Map<String, String> parameters = new HashMap<>();

        public Builder(String adUnitId) {
            this.adUnitId = adUnitId;
        }

        public Builder setParameters(Map<String, String> parameters) {
            this.parameters.clear();
            if (parameters != null) {
                this.parameters.putAll(parameters);
            }
            return this;
        }

        public NativeAdRequestConfiguration build() {
            return new NativeAdRequestConfiguration(this);
        }
    }
}
