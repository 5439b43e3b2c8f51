/*
 * When the guide video is prepared, makes it loop and attaches a VideoInfoListener to the same
 * player so the placeholder is cleared once rendering begins.
 */
package app.finder.state;

import android.media.MediaPlayer;

public final class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
    public final GuideStateController controller;

    public VideoPreparedListener(GuideStateController guideStateController) {
        controller = guideStateController;
    }

    @Override
    public void onPrepared(MediaPlayer player) {
        GuideStateController guideStateController = controller;
        guideStateController.getClass();
        player.setLooping(true);
        player.setOnInfoListener(new VideoInfoListener(guideStateController));
    }
}
