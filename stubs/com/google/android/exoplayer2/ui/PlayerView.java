// Stand-in for ExoPlayer UI's PlayerView (exoplayer-ui is not in the build): a content frame sized to the video, a shutter until the first frame, an overlay; no playback controls are drawn.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.video.VideoSize;

public class PlayerView extends FrameLayout {
    private final AspectRatioFrameLayout contentFrame;
    private final ImageView shutterView;
    private final FrameLayout overlayFrameLayout;
    private final Player.Listener listener = new Player.Listener() {
        @Override
        public void onVideoSizeChanged(VideoSize videoSize) {
            if (videoSize.width > 0 && videoSize.height > 0) {
                contentFrame.setAspectRatio(videoSize.width * videoSize.pixelWidthHeightRatio / videoSize.height);
            }
        }

        @Override
        public void onRenderedFirstFrame() {
            shutterView.setVisibility(View.INVISIBLE);
        }
    };
    private Player player;

    public PlayerView(Context context) {
        this(context, null);
    }

    public PlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        contentFrame = new AspectRatioFrameLayout(context);
        contentFrame.setId(androidx.media3.ui.R.id.exo_content_frame);
        addView(contentFrame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, android.view.Gravity.CENTER));
        shutterView = new ImageView(context);
        shutterView.setId(androidx.media3.ui.R.id.exo_shutter);
        shutterView.setBackgroundColor(Color.BLACK);
        contentFrame.addView(shutterView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        overlayFrameLayout = new FrameLayout(context);
        overlayFrameLayout.setId(androidx.media3.ui.R.id.exo_overlay);
        addView(overlayFrameLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** The caller draws the video into a view of its own in the content frame. */
    public void setPlayer(Player player) {
        if (this.player == player) {
            return;
        }
        if (this.player != null) {
            this.player.removeListener(listener);
        }
        this.player = player;
        shutterView.setVisibility(View.VISIBLE);
        if (player != null) {
            player.addListener(listener);
        }
    }

    public void setResizeMode(int resizeMode) {
        contentFrame.setResizeMode(resizeMode);
    }

    public FrameLayout getOverlayFrameLayout() {
        return overlayFrameLayout;
    }

    /** No controller is drawn, so there is none to use or time out. */
    public void setUseController(boolean useController) {
    }

    public void setControllerShowTimeoutMs(int controllerShowTimeoutMs) {
    }

    public void setControllerVisibilityListener(PlayerControlView.VisibilityListener listener) {
    }
}
