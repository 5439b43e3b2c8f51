package com.bytedance.sdk.openadsdk.api.open;

import com.bytedance.sdk.openadsdk.api.PAGRequest;

/** Stand-in for the Pangle ad SDK's PAGAppOpen ad request. */
public class PAGAppOpenRequest extends PAGRequest {
}
