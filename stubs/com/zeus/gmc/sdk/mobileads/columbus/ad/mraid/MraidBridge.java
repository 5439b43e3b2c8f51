// Stand-in for the Columbus ad SDK's MRAID bridge: holds the web view type an MRAID creative is shown
// in. The MRAID JavaScript bridge itself is not rebuilt (see MraidController).
package com.zeus.gmc.sdk.mobileads.columbus.ad.mraid;

import android.content.Context;

import com.zeus.gmc.sdk.mobileads.columbus.internal.view.BaseWebView;

public final class MraidBridge {
    private MraidBridge() {
    }

    public static class MraidWebView extends BaseWebView {
        public MraidWebView(Context context) {
            super(context);
        }
    }
}
