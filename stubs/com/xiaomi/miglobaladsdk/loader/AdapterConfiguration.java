// Stand-in for the ad SDK's adapter configuration interface (outside ad SDK), written from its implementations and callers.
package com.xiaomi.miglobaladsdk.loader;

import android.content.Context;

import com.xiaomi.miglobaladsdk.report.SdkVersionBean;

import java.util.Map;

/**
 * What each network's adapter configuration gives the adapter managers: its adapter classes,
 * its short code, its versions, and the start of its network SDK.
 */
public interface AdapterConfiguration {

    Map<String, String> getAdapterMap();

    /** A configuration that does not tell its code or versions leaves them unknown (null). */
    default String getSdkAbbreviationCode() {
        return null;
    }

    default SdkVersionBean getSdkVersionAndAdapterVersion(Context context) {
        return null;
    }

    void initializeNetwork(Context context, Map<String, Object> configuration);
}
