// Stand-in for the ad-quality SDK's reasons why a directly mediated ad was not verified.
package com.mibefen.sdk.adapter;

public enum DirectMediationAdNotVerifyReason {
    TIMEOUT,
    AD_VALIDATED_ON_DISPLAY,
    AD_NETWORK_NOT_SUPPORTED,
    ADAPTER_VERSION_MISMATCH,
    NOT_ANALYZED_HOUSE_CAMPAIGN
}
