// Stand-in for the ad-quality SDK's listener of network adapters whose version does not match.
package com.mibefen.sdk.adapter;

import com.mibefen.sdk.engine.AdSdk;

import java.util.Map;

public interface AdapterMismatchListener {
    void onAdapterMismatchDone(Map<AdSdk, ?> mismatches);
}
