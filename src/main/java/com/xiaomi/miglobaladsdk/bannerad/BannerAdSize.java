/*
 * Immutable-by-API banner dimensions, checked at construction, with two shared presets.
 */
package com.xiaomi.miglobaladsdk.bannerad;

import app.ads.Strings;

public class BannerAdSize {

    private int width;
    private int height;

    /**
     * Negative values throw IllegalArgumentException; zero is allowed.
     */
    public BannerAdSize(int width, int height) {

        if(width < 0){
            throw new IllegalArgumentException(Strings.appendLong(width,"Invalid width for BannerAdSize: "));
        }
        if(height < 0){
            throw new IllegalArgumentException(Strings.appendLong(height,"Invalid height for BannerAdSize: "));
        }

        this.width = width;
        this.height = height;
    }

    public final int getWidth() {
        return width;
    }

    public final int getHeight() {
        return height;
    }

    /**
     * The fields have no setters, so these shared instances cannot be changed through this class.
     */
    public static final BannerAdSize BANNER_320_50 = new BannerAdSize(320, 50);

    public static final BannerAdSize BANNER_300_250 = new BannerAdSize(300, 250);

}
