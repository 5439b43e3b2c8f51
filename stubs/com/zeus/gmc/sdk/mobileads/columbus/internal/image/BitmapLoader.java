// Stand-in for the Columbus ad SDK's ad image loader: decodes an image file the app already holds;
// it fetches nothing from an ad server, so a download gives no bitmap.
package com.zeus.gmc.sdk.mobileads.columbus.internal.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.zeus.gmc.sdk.mobileads.columbus.ad.enity.BannerAdInfo;
import com.zeus.gmc.sdk.mobileads.columbus.ad.enity.NativeAdInfo;

public final class BitmapLoader {
    private BitmapLoader() {
    }

    /** The file at path in the given pixel format; null when there is no path or it does not decode. */
    public static Bitmap decodeFile(String path, Bitmap.Config config) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = config;
        return BitmapFactory.decodeFile(path, options);
    }

    public static Bitmap download(Context context, String url, NativeAdInfo adInfo, Bitmap.Config config, int adType) {
        return null;
    }

    public static Bitmap loadBitmap(Context context, String url, BannerAdInfo adInfo, Bitmap.Config config, int adType) {
        return null;
    }
}
