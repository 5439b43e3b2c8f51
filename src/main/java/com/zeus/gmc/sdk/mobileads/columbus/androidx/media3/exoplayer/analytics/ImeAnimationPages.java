package com.zeus.gmc.sdk.mobileads.columbus.androidx.media3.exoplayer.analytics;

import android.view.View;

/**
 * The app's own outlines (R8 put them in this package) that UiController.updateImeiAnimation runs
 * on SDK 31 and up on the zero (y), result (x) and directed (w) search pages once the keyboard
 * animator is released. Which call on the page they hold is not shown anywhere: the animator's
 * release already puts the search bar back, so they do nothing here.
 */
public final class ImeAnimationPages {
    public static void y(View zeroPage) {
    }

    public static void x(View resultPage) {
    }

    public static void w(View directedPage) {
    }
}
