package com.xiaomi.miglobaladsdk.internal.bidding;

/**
 * The loaded ads of one request, by ad source (config description), as the dynamic-floor
 * manager reaches them after a bid: a source whose floor lost is marked failed and its bid
 * result reported. The native ad manager hands it over (its dynamic-floor ads).
 */
public interface AdInternalModels {
    void markDspFailed(String dsp);

    void reportBidResult(String dsp, boolean success, String message);
}
