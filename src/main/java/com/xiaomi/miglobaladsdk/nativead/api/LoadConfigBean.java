/*
 * Immutable bundle of ad-loading options built through the nested Builder: the Builder's setters
 * fill private fields, build() passes the Builder to the constructor, and the constructor copies
 * every field into a public final field. The activity is kept only through a WeakReference, and
 * media explds values are flattened into a comma-joined string. CustomAdManager.setLoadConfig
 * reads adSize from the bean and forwards the whole bean to its internal manager.
 */
package com.xiaomi.miglobaladsdk.nativead.api;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.xiaomi.miglobaladsdk.bannerad.BannerAdSize;

import java.lang.ref.WeakReference;

/**
 * The type Load config bean.
 */
public class LoadConfigBean {

    /**
     * AdChoices corner positions, stored as positionAB; the Builder sets no default, so an unset
     * position is null.
     */
    public enum NativeAdOptions {
        ADCHOICES_TOP_LEFT,

        ADCHOICES_TOP_RIGHT,

        ADCHOICES_BOTTOM_RIGHT,

        ADCHOICES_BOTTOM_LEFT
    }

    /**
     * AdChoice location
     */
    public final NativeAdOptions positionAB;

    public final String cuppContentUrl;

    /**
     * nativead 单条还是多条
     */
    public final int adSize;

    /**
     * 是否是宫格广告
     */
    public final boolean isPalaceAd;
    /**
     * Banner dimensions come from setBannerAdParameter; without it the width stays -1 and the
     * height 0.
     */
    public final int bannerWidth;
    public final int bannerHeight;

    /**
     * isWebBannerSupported defaults to true in the Builder; the other boolean options default to
     * false.
     */
    public final boolean isWebBannerSupported;
    public final boolean isAdaptiveBanner;
    public final boolean isIconNative;
    /**
     * Always a WeakReference, even when no activity was set, in which case get() returns null; the
     * bean does not keep the activity from being collected.
     */
    public final WeakReference<Activity> initActivity;

    /**
     * Held as a plain Object and copied as is; its type is not checked here.
     */
    public final Object mopubRender;
    public final int mediaAspectRatio;
    public final int imgWidth;
    public final String mediaExplds;

    /**
     * Public, so a bean can also be made straight from a Builder without build(); fields are read
     * from the Builder once, so later Builder changes do not affect an existing bean.
     */
    public LoadConfigBean(Builder builder) {
        positionAB = builder.positionAB;
        cuppContentUrl = builder.cuppContentUrl;
        adSize = builder.nativeAdSize;
        isPalaceAd = builder.isPalaceAd;
        bannerWidth = builder.bannerWidth;
        bannerHeight = builder.bannerHeight;
        isWebBannerSupported = builder.isWebBannerSupported;
        isAdaptiveBanner = builder.isAdaptiveBanner;
        isIconNative = builder.isIconNative;
        initActivity = new WeakReference<>(builder.activity);
        mopubRender = builder.mopubRender;
        mediaAspectRatio = builder.mediaAspectRatio;
        imgWidth = builder.imgWidth;
        mediaExplds = builder.mediaExplds;
    }

    /**
     * The type Builder.
     */
    public static final class Builder {
        private NativeAdOptions positionAB;
        private String cuppContentUrl;
        private boolean isPalaceAd;
        /**
         * No default, so a bean built without setNativeAdSize has adSize 0, unlike the 1 that
         * CustomAdManager starts with.
         */
        private int nativeAdSize;
        private int bannerWidth = -1;
        private int bannerHeight;
        private boolean isWebBannerSupported = true;
        private boolean isAdaptiveBanner;
        private boolean isIconNative;
        private Activity activity;
        private Object mopubRender;
        private int mediaAspectRatio;
        private int imgWidth;
        /**
         * Unlike the other Builder fields this one is public and can be assigned directly,
         * bypassing setMediaExplds; if neither happens it stays null.
         */
        public String mediaExplds;

        /**
         * Instantiates a new Builder.
         */
        public Builder() {
        }

        /**
         * Sets the AdChoices position.
         *
         * @param positionAB the native ad options
         * @return this builder
         */
        public Builder setNativeAdOptionsAB(NativeAdOptions positionAB) {
            this.positionAB = positionAB;
            return this;
        }

        /**
         * Sets cupp content url.
         *
         * @param cuppContentUrl the cupp content url
         * @return this builder
         */
        public Builder setCuppContentUrl(String cuppContentUrl) {
            this.cuppContentUrl = cuppContentUrl;
            return this;
        }

        public Builder setIsPalaceAd(boolean isPalaceAd) {
            this.isPalaceAd = isPalaceAd;
            return this;
        }

        /**
         * Sets ad size.
         *
         * @param num the num
         * @return this builder
         */
        public Builder setNativeAdSize(int num) {
            this.nativeAdSize = num;
            return this;
        }

        public Builder setBannerAdParameter(BannerAdSize adSize) {
            // A null size leaves both dimensions unchanged.
            if (adSize != null) {
                this.bannerWidth = adSize.getWidth();
                this.bannerHeight = adSize.getHeight();
            }
            return this;
        }

        public Builder setIsWebViewBannerSupported(boolean isWebViewBannerSupported) {
            this.isWebBannerSupported = isWebViewBannerSupported;
            return this;
        }

        public Builder setIsAdaptiveBanner(boolean isAdaptiveBanner) {
            this.isAdaptiveBanner = isAdaptiveBanner;
            return this;
        }

        public Builder setIsIconNative(boolean isIconNative) {
            this.isIconNative = isIconNative;
            return this;
        }

        public Builder setActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder setMopubRender(Object mopubRender) {
            this.mopubRender = mopubRender;
            return this;
        }

        public Builder setMediaAspectRatio(int mediaAspectRatio) {
            this.mediaAspectRatio = mediaAspectRatio;
            return this;
        }

        public Builder setImgWidth(int imgWidth) {
            this.imgWidth = imgWidth;
            return this;
        }

        public Builder setMediaExplds(int... mediaExpldsArray) {
            // Joins the values with commas and no spaces, e.g. (3, 5, 7) gives "3,5,7" and (4)
            // gives "4"; a null or empty argument stores the empty string.
            String tmp = "";
            if (mediaExpldsArray != null && mediaExpldsArray.length > 0) {
                StringBuilder stringBuilder = new StringBuilder();
                for (int i = 0; i < mediaExpldsArray.length; i++) {
                    stringBuilder.append(mediaExpldsArray[i]);
                    if (i != (mediaExpldsArray.length - 1)) {
                        stringBuilder.append(",");
                    }
                }
                tmp = stringBuilder.toString();
            }
            this.mediaExplds = tmp;
            return this;
        }

        /**
         * Build load config bean.
         *
         * @return the load config bean
         */
        public LoadConfigBean build() {
            // Each call makes a new bean from the current Builder state, so one Builder can
            // produce several beans.
            return new LoadConfigBean(this);
        }
    }

    @NonNull
    @Override
    public String toString() {
        // Lists every field; initActivity prints as the WeakReference object, not the activity
        // itself.
        return "LoadConfigBean{" +
                "positionAB=" + positionAB +
                ", cuppContentUrl='" + cuppContentUrl + '\'' +
                ", adSize=" + adSize +
                ", isPalaceAd=" + isPalaceAd +
                ", bannerWidth=" + bannerWidth +
                ", bannerHeight=" + bannerHeight +
                ", isWebBannerSupported=" + isWebBannerSupported +
                ", isAdaptiveBanner=" + isAdaptiveBanner +
                ", isIconNative=" + isIconNative +
                ", initActivity=" + initActivity +
                ", mopubRender=" + mopubRender +
                ", mediaAspectRatio=" + mediaAspectRatio +
                ", imgWidth=" + imgWidth +
                ", mediaExplds='" + mediaExplds + '\'' +
                '}';
    }
}
