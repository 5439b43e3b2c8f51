package com.bytedance.sdk.openadsdk.api.nativeAd;

import com.bytedance.sdk.openadsdk.api.PAGRequest;

/** Stand-in for the Pangle ad SDK's PAGNative ad request. */
public class PAGNativeRequest extends PAGRequest {
}
