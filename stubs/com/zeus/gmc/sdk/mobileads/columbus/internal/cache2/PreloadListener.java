// Stand-in for the Columbus SDK's video preload callback: told once a preload message completes (its error set
// when the download failed after starting) or fails.
package com.zeus.gmc.sdk.mobileads.columbus.internal.cache2;

public interface PreloadListener {
    void onSuccess(PreloadMessage message);

    void onFailure(PreloadMessage message);
}
