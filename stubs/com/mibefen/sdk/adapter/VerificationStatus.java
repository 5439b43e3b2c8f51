// Stand-in for the ad-quality SDK's answer whether a mediated ad waits for its diagnosis.
package com.mibefen.sdk.adapter;

public enum VerificationStatus {
    WAIT_FOR_DIAGNOSING,
    DO_NOT_WAIT
}
