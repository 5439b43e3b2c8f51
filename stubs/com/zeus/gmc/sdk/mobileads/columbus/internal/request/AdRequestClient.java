// Stand-in for the Columbus ad SDK's creative downloader (ad images and media into its file cache):
// no ad server is reached, so a fetch gives no cached file (null) and downloads nothing.
package com.zeus.gmc.sdk.mobileads.columbus.internal.request;

import android.content.Context;

import com.zeus.gmc.sdk.mobileads.columbus.ad.enity.NativeAdInfo;

public final class AdRequestClient {
    private static volatile AdRequestClient instance;

    private AdRequestClient() {
    }

    public static AdRequestClient getInstance(Context context) {
        if (instance == null) {
            synchronized (AdRequestClient.class) {
                if (instance == null) {
                    instance = new AdRequestClient();
                }
            }
        }
        return instance;
    }

    /** The local path of the request's creative, waiting up to timeoutMs; null when it is not had. */
    public String fetch(Request request, int timeoutMs, Object listener) {
        return null;
    }

    /** One creative of an ad: its URL and the ad type (1 cover image, 2 icon, 5 screenshot). */
    public static final class Request {
        public final String url;
        public final NativeAdInfo adInfo;
        public int adType;

        private Request(String url, NativeAdInfo adInfo) {
            this.url = url;
            this.adInfo = adInfo;
        }

        public static Request create(String url, NativeAdInfo adInfo) {
            return new Request(url, adInfo);
        }

        public Request withAdType(int adType) {
            this.adType = adType;
            return this;
        }
    }

    public static final class CreativeRequestBuilder {
        private final Request request;

        private CreativeRequestBuilder(Request request) {
            this.request = request;
        }

        public static CreativeRequestBuilder create(String url, NativeAdInfo adInfo) {
            return new CreativeRequestBuilder(Request.create(url, adInfo));
        }

        public Request build(int adType) {
            return request.withAdType(adType);
        }
    }
}
