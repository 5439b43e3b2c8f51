// Stand-in for Vungle's BannerAd; no ads are served, so none is ever made.
package com.vungle.ads;

public abstract class BannerAd extends BaseAd {
    public abstract BannerView getBannerView();
}
