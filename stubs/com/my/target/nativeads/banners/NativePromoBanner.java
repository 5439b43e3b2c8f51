// Stand-in for myTarget's NativePromoBanner (a native ad's assets); no ads are served, so none is ever made.
package com.my.target.nativeads.banners;

import com.my.target.common.models.ImageData;

public abstract class NativePromoBanner extends NativeBanner {
    public abstract String getTitle();

    public abstract String getDescription();

    public abstract String getCtaText();

    public abstract float getRating();

    public abstract ImageData getImage();

    public abstract ImageData getIcon();

    public abstract ImageData getAdChoicesIcon();
}
