// Stand-in for Vungle's NativeAd (the text assets the adapters read); no ads are served, so none is ever made.
package com.vungle.ads;

public abstract class NativeAd extends BaseAd {
    public abstract String getAdTitle();

    public abstract String getAdBodyText();

    public abstract String getAdCallToActionText();

    public abstract Double getAdStarRating();

    public abstract String getAdSponsoredText();
}
