// Stand-in for Unity Ads' ShowModule: no ad is ever shown, so no show listener waits on a completion.
package com.unity3d.services.ads.operation.show;

import com.unity3d.ads.UnityAds;

public class ShowModule {
    private static final ShowModule INSTANCE = new ShowModule();

    public static ShowModule getInstance() {
        return INSTANCE;
    }

    public void onUnityAdsShowComplete(String placementId, UnityAds.UnityAdsShowCompletionState state) {
    }
}
