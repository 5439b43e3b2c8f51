// Stand-in for the ad-quality SDK's state of an integrated network adapter.
package com.mibefen.sdk.configuration.model;

public enum AdapterStatus {
    COMPLETE,
    VERSION_MISMATCH
}
