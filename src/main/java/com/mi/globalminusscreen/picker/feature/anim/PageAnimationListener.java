/*
 * Callbacks for the start and end of page enter and exit animations, all defaulting to no-ops so
 * implementers override only what they need.
 */
package com.mi.globalminusscreen.picker.feature.anim;

public interface PageAnimationListener {
    default void onPageInAnimationStart(boolean z10) {
    }

    default void onPageInAnimationEnd(boolean z10) {
    }

    default void onPageOutAnimationStart(boolean z10) {
    }

    default void onPageOutAnimationEnd(boolean z10) {
    }
}
