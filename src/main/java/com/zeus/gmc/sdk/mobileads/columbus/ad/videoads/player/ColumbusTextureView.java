/*
 * Wraps a Media3 PlayerView so that a changed video size or rotation triggers a new layout pass,
 * while repeating the same values does nothing.
 */
package com.zeus.gmc.sdk.mobileads.columbus.ad.videoads.player;

import android.content.Context;
import android.util.AttributeSet;

import androidx.media3.ui.PlayerView;

public class ColumbusTextureView extends PlayerView {

    private int videoWidth;
    private int videoHeight;

    public ColumbusTextureView(Context context) {
        super(context);
    }

    public ColumbusTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVideoSize(int width, int height) {
        // Unchanged dimensions return early, so repeated calls with the same size cause no extra
        // layout.
        if (videoWidth == width && videoHeight == height) {
            return;
        }

        videoWidth = width;
        videoHeight = height;
        requestLayout();
    }

    @Override
    public void setRotation(float rotation) {
        if (rotation != getRotation()) {
            super.setRotation(rotation);
            requestLayout();
        }
    }
}
