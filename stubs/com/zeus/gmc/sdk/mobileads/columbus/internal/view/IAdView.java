// Stand-in for the Columbus ad SDK's ad view type: a view that loads ads for its tag id and is
// destroyed with them.
package com.zeus.gmc.sdk.mobileads.columbus.internal.view;

public interface IAdView {
    void loadAd();

    String getAdTagId();

    void destroy();
}
