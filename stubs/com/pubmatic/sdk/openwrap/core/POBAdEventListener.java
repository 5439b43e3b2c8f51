// Stand-in for the PubMatic OpenWrap SDK's internal ad event listener (looked for by class; the ad quality
// adapters tell the one they find that the ad closed).
package com.pubmatic.sdk.openwrap.core;

public interface POBAdEventListener {
    void onAdClosed();
}
