// Stand-in for the Columbus ad SDK's native ad server response: its fill state, the ads it holds and
// the fill state of each sub tag. No ad server answers (see NativeAdLoader, NativeAdFetcher), so none
// is ever made with ads.
package com.zeus.gmc.sdk.mobileads.columbus.ad.nativead;

import com.zeus.gmc.sdk.mobileads.columbus.ad.enity.NativeAdInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NativeAdResponse {
    public int fillState;
    private int fillStatus;
    private final List<NativeAdInfo> adInfos = new ArrayList<>();
    private final Map<String, Integer> subTagIds = new HashMap<>();

    public List<NativeAdInfo> getAdInfos() {
        return adInfos;
    }

    public Map<String, Integer> getSubTagIds() {
        return subTagIds;
    }

    public int getFillStatus() {
        return fillStatus;
    }
}
