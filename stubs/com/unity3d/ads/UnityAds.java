// Stand-in for Unity Ads' UnityAds entry class (only the show outcome the adapters report); no ads are served.
package com.unity3d.ads;

public class UnityAds {
    public enum UnityAdsShowCompletionState {
        COMPLETED
    }
}
