/*
 * WebView chrome client that returns a 1×1 transparent ARGB_8888 bitmap as the video poster in
 * place of the platform default.
 */
package com.mi.ai.search.business.answers;

import android.graphics.Bitmap;
import android.webkit.WebChromeClient;

public final class VideoChromeClient extends WebChromeClient {
    public VideoChromeClient() {
    }

    @Override
    public final Bitmap getDefaultVideoPoster() {
        return Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
    }
}
