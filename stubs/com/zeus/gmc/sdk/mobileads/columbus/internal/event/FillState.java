// Stand-in for the Columbus ad SDK's fill states: the code an analytics record carries for a
// filled request (0, as the NativeAdError stand-in keeps 0 free for it), and the per-tag states of a
// server response (Empty: the tag got no ad; Pending: it got ads still to be checked). The tree gives
// no number for the two; they here only tell the states apart from each other and from the
// NativeAdError codes (1 to 17). The banner view's states (no fill, and the reason a banner ad was
// turned down) have no number in the tree either: 22 to 30 tell them apart from these and from the
// BannerAdError codes (1 to 21).
package com.zeus.gmc.sdk.mobileads.columbus.internal.event;

public enum FillState {
    SUCCESS(0),
    Empty(18),
    Pending(19),
    NO_FILL(22),
    AD_INFO_NULL(23),
    LANDING_PAGE_NULL(24),
    TYPE_NOT_MATCHED(25),
    INVALID_WIDTH(26),
    INVALID_HEIGHT(27),
    SIZE_NOT_MATCHED(28),
    AD_SIZE_NULL(29),
    TEMPLATE_NOT_MATCHED(30);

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
