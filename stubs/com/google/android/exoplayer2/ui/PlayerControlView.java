// Stand-in for ExoPlayer UI's PlayerControlView (exoplayer-ui is not in the build): only its visibility listener type; no controls are drawn.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.widget.FrameLayout;

public class PlayerControlView extends FrameLayout {
    public interface VisibilityListener {
        void onVisibilityChange(int visibility);
    }

    public PlayerControlView(Context context) {
        super(context);
    }
}
