/*
 * Immutable holder of one blend layer's mode, value and blur ratio.
 */
package com.mi.globalminusscreen.device;

public final class BlendLayerParams {
    public final BlendMode mode;
    public final int blendValue;
    public final float blurRatio;

    public BlendLayerParams(BlendMode mode, int blendValue, float blurRatio) {
        this.mode = mode;
        this.blendValue = blendValue;
        // Clamps the ratio into 0..1: 1.5 becomes 1, -0.2 becomes 0 and 0.4 stays, while NaN
        // passes through Math.max unchanged.
        if (blurRatio > 1) {
            this.blurRatio = 1;
        } else {
            this.blurRatio = Math.max(blurRatio, 0);
        }
    }
}
