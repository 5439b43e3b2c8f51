// Stand-in for Vungle's BaseAd (the base of its ads); no ads are served, so none is ever made.
package com.vungle.ads;

public abstract class BaseAd {

    /** The loaded creative's id; no creative is loaded here. */
    public String getCreativeId() {
        return null;
    }
}
