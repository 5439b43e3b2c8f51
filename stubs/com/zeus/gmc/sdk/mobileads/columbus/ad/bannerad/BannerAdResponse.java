// Stand-in for the Columbus ad SDK's banner ad server response: its fill state and the banner ads it
// holds. No ad server answers (see BannerAdLoader), so none is ever made with ads.
package com.zeus.gmc.sdk.mobileads.columbus.ad.bannerad;

import com.zeus.gmc.sdk.mobileads.columbus.ad.enity.BannerAdInfo;

import java.util.ArrayList;
import java.util.List;

public class BannerAdResponse {
    public int fillState;
    private final List<BannerAdInfo> adInfoList = new ArrayList<>();

    public List<BannerAdInfo> getAdInfoList() {
        return adInfoList;
    }
}
