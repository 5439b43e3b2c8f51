/*
 * Blend modes, each carrying the int code sent to setMiBlendModes.
 */
package com.mi.globalminusscreen.device;

enum BlendMode {
    CLEAR(-1),
    LUMINOSITY(28),
    OVERLAY(15);

    int mode;

    BlendMode(int mode) {
        this.mode = mode;
    }
}
