package com.bytedance.sdk.openadsdk.api.interstitial;

import com.bytedance.sdk.openadsdk.api.PAGRequest;

/** Stand-in for the Pangle ad SDK's PAGInterstitial ad request. */
public class PAGInterstitialRequest extends PAGRequest {
}
