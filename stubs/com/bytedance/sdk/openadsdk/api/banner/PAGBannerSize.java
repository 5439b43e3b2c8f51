package com.bytedance.sdk.openadsdk.api.banner;

/** Stand-in for the Pangle ad SDK's banner sizes, in dp. */
public final class PAGBannerSize {
    public static final PAGBannerSize BANNER_W_320_H_50 = new PAGBannerSize(320, 50);
    public static final PAGBannerSize BANNER_W_300_H_250 = new PAGBannerSize(300, 250);

    private final int width;
    private final int height;

    public PAGBannerSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof PAGBannerSize && ((PAGBannerSize) o).width == width && ((PAGBannerSize) o).height == height;
    }

    @Override
    public int hashCode() {
        return 31 * width + height;
    }
}
