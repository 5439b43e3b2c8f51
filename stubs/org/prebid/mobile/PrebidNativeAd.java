// Stand-in for Prebid Mobile's PrebidNativeAd (the native assets the adapters read); no ads are served, so none is ever made.
package org.prebid.mobile;

import java.util.List;

public abstract class PrebidNativeAd {
    public abstract String getIconUrl();

    public abstract String getTitle();

    public abstract String getSponsoredBy();

    public abstract String getCallToAction();

    public abstract String getDescription();

    public abstract String getImageUrl();

    public abstract List<NativeImage> getImages();
}
