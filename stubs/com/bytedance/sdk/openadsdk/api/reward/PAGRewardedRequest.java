package com.bytedance.sdk.openadsdk.api.reward;

import com.bytedance.sdk.openadsdk.api.PAGRequest;

/** Stand-in for the Pangle ad SDK's PAGRewarded ad request. */
public class PAGRewardedRequest extends PAGRequest {
}
