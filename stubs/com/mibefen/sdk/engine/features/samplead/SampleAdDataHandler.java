// Stand-in for the ad-quality engine's ad-sampling feature, which the tree does not hold (nothing says when a sample is
// due or where it is kept): no sample is ever due, and nothing is saved, so the feature stays off.
package com.mibefen.sdk.engine.features.samplead;

public final class SampleAdDataHandler {

    private static final SampleAdDataHandler INSTANCE = new SampleAdDataHandler();

    private SampleAdDataHandler() {
    }

    public static SampleAdDataHandler getInstance() {
        return INSTANCE;
    }

    public boolean shouldSendSample(Object request) {
        return false;
    }

    public void saveOrUpdateSample(Object adParams) {
    }
}
