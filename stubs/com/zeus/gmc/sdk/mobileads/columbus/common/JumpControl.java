// Stand-in for the Columbus SDK's JumpControl bean: how a click on an ad leaves the app (jump type and mode).
package com.zeus.gmc.sdk.mobileads.columbus.common;

public class JumpControl {
    private int jumpType;
    private int jumpMode;

    public int getJumpType() {
        return jumpType;
    }

    public int getJumpMode() {
        return jumpMode;
    }
}
