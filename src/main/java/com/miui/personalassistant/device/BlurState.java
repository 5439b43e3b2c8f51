package com.miui.personalassistant.device;

/**
 * How the overlay window is blurred: not at all, by the window, by a blur view, or by a black
 * layer where no blur is available.
 */
public enum BlurState {
    BLUR_NONE,
    BLUR_WINDOW,
    BLUR_VIEW,
    BLUR_BLACK
}
