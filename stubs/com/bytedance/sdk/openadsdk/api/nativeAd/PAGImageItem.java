package com.bytedance.sdk.openadsdk.api.nativeAd;

/** Stand-in for the Pangle ad SDK's image asset: its URL. */
public class PAGImageItem {
    private final String imageUrl;

    public PAGImageItem(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
