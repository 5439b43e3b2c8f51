// Stand-in for the Columbus ad SDK's fill states: the code an analytics record carries for a
// filled request (0, as the NativeAdError stand-in keeps 0 free for it), and the per-tag states of a
// server response (Empty: the tag got no ad; Pending: it got ads still to be checked). The tree gives
// no number for the two; they here only tell the states apart from each other and from the
// NativeAdError codes (1 to 17).
package com.zeus.gmc.sdk.mobileads.columbus.internal.event;

public enum FillState {
    SUCCESS(0),
    Empty(18),
    Pending(19);

    private final int code;

    FillState(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public int getValue() {
        return code;
    }
}
