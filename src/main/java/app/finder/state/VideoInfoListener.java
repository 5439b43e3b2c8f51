/*
 * Clears the guide video's first-frame background once the player reports that video rendering has
 * started, so the real frames become visible.
 */
package app.finder.state;

import app.util4.Logger2;
import android.media.MediaPlayer;

public final class VideoInfoListener implements MediaPlayer.OnInfoListener {
    public final GuideStateController controller;

    public VideoInfoListener(GuideStateController guideStateController) {
        controller = guideStateController;
    }

    @Override
    public boolean onInfo(android.media.MediaPlayer mp, int what, int extra) {
        GuideStateController guideStateController = controller;
        guideStateController.getClass();
        if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
            Logger2.i("GuideStateController", "MEDIA_INFO_VIDEO_RENDERING_START");
            // Color 0 is fully transparent.
            guideStateController.videoView.setBackgroundColor(0);
        }

        // Returning false tells MediaPlayer this info event was not handled here.
        return false;
    }
}
