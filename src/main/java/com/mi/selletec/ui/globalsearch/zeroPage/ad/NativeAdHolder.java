/*
 * Mutable record for one placement, reused by AdLoader across loads. It keeps the current manager,
 * the wrapping listener, a state code reset to 0 before each load, and three ad lists.
 */
package com.mi.selletec.ui.globalsearch.zeroPage.ad;

import com.zeus.gmc.sdk.mobileads.columbus.ad.nativead.NativeAdManager;

import java.util.ArrayList;

public final class NativeAdHolder implements AdState {
    public NativeAdManager manager;
    public NativeAdListener listener;
    public int state;
    public final ArrayList pendingAds = new ArrayList();
    public final ArrayList loadedAds = new ArrayList();
    public final ArrayList failedAds = new ArrayList();
}
