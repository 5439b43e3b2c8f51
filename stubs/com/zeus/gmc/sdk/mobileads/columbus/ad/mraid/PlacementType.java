// Stand-in for the Columbus ad SDK's MRAID placement type: where an MRAID creative is placed (its
// callers only place banners inline).
package com.zeus.gmc.sdk.mobileads.columbus.ad.mraid;

public enum PlacementType {
    INLINE
}
