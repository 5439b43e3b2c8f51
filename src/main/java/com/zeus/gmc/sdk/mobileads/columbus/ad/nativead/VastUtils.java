/*
 * Tells whether a native ad's markup is VAST XML by checking that it starts with "<VAST"; null
 * markup counts as not VAST.
 */
package com.zeus.gmc.sdk.mobileads.columbus.ad.nativead;

import com.zeus.gmc.sdk.mobileads.columbus.ad.enity.NativeAdInfo;

/**
 * 判断信息流广告是否为 VAST 格式
 */

public class VastUtils {
    private VastUtils() {

    }
    
    public static boolean isVastAd(NativeAdInfo nativeAdInfo) {
        String processedAdHtml = nativeAdInfo.getAdMarkup();
        return processedAdHtml != null && processedAdHtml.startsWith("<VAST");
    }
}
