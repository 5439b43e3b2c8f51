// Stand-in for the Columbus ad SDK's MRAID controller (renders an HTML ad creative in a web view
// through the MRAID bridge): ad rendering is not rebuilt, so filling content ends in the listener's
// onFailedToLoad, and no web view is ever made ready.
package com.zeus.gmc.sdk.mobileads.columbus.ad.mraid;

import android.content.Context;
import android.widget.FrameLayout;

public class MraidController {
    public boolean mSkipOpenApp;
    private MraidListener listener;

    public MraidController(Context context, PlacementType placementType) {
    }

    public void setMraidListener(MraidListener listener) {
        this.listener = listener;
    }

    public void fillContent(String html, MraidWebViewCacheListener cacheListener) {
        if (listener != null) {
            listener.onFailedToLoad("MRAID rendering is not available");
        }
    }

    /** A creative's jump to url: nothing is rendered, so there is no creative to jump from. */
    public void handleJump(String url) {
    }

    public void destroy() {
        listener = null;
    }

    public interface MraidListener {
        void onLoaded(FrameLayout container);

        void onFailedToLoad(String errorMessage);

        void onResize(boolean toFullscreen);

        void onExpand();

        void onOpen();

        void onJump(String landingPage);

        void onClose();

        void onRenderProcessGone(MraidErrorCode code);
    }

    public interface MraidWebViewCacheListener {
        void onReady(MraidBridge.MraidWebView mraidWebView);
    }
}
