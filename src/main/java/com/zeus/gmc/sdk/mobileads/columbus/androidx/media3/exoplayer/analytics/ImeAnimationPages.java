package com.zeus.gmc.sdk.mobileads.columbus.androidx.media3.exoplayer.analytics;

import android.view.View;

/**
 * The app's own outlines (R8 put them in this package) that UiController.updateImeiAnimation runs
 * on SDK 31 and up on the zero, result and directed search pages once the keyboard
 * animator is released. Which call on the page they hold is not shown anywhere: the animator's
 * release already puts the search bar back, so they do nothing here.
 */
public final class ImeAnimationPages {
    public static void onZeroPageReleased(View zeroPage) {
    }

    public static void onResultPageReleased(View resultPage) {
    }

    public static void onDirectedPageReleased(View directedPage) {
    }
}
