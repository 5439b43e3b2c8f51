// Stand-in for the Yandex Mobile Ads SDK's view of a native ad's main image or video: a plain FrameLayout.
package com.yandex.mobile.ads.nativeads;

import android.content.Context;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {
    public MediaView(Context context) {
        super(context);
    }
}
