// Stand-in for the Yandex Mobile Ads SDK's container view of a native ad: a plain FrameLayout.
package com.yandex.mobile.ads.nativeads;

import android.content.Context;
import android.widget.FrameLayout;

public class NativeAdView extends FrameLayout {
    public NativeAdView(Context context) {
        super(context);
    }
}
