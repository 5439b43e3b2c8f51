// Stand-in for the Columbus ad SDK's video ad (its VAST parser, video cache and player are not
// rebuilt): no video is fetched, so every load ends in the listener's onAdError with
// NativeAdError.NO_FILL, and no player or video record is ever made.
package com.zeus.gmc.sdk.mobileads.columbus.ad.videoads;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.ViewGroup;

import com.zeus.gmc.sdk.mobileads.columbus.ad.enity.AdInfoEntityBase;
import com.zeus.gmc.sdk.mobileads.columbus.ad.enity.ClickAreaInfo;
import com.zeus.gmc.sdk.mobileads.columbus.ad.nativead.NativeAdError;
import com.zeus.gmc.sdk.mobileads.columbus.ad.videoads.player.VideoPlayerView;

import java.util.List;

public class VideoAd {
    public ClickAreaInfo mClickAreaInfo;
    private VideoAdEvent.VideoEventListener listener;
    private List<Integer> trackExcludedList;
    private boolean canControlsVideoPlay;
    private boolean privacyDialogShowing;
    private boolean muted;

    public VideoAd(Context context, String tagId) {
    }

    public void setAdListener(VideoAdEvent.VideoEventListener listener) {
        this.listener = listener;
    }

    public void setTrackExcludedList(List<Integer> excludedList) {
        trackExcludedList = excludedList;
    }

    public void loadAd(String vast, AdInfoEntityBase adInfo) {
        if (listener != null) {
            listener.onAdError(NativeAdError.NO_FILL);
        }
    }

    public VideoAdInfo getVideoAdInfo() {
        return null;
    }

    public VideoPlayerView getVideoPlayer() {
        return null;
    }

    public void showNativeVideo(ViewGroup group) {
    }

    public void sendOMEvent(VideoAdEvent.VideoAdEventType type) {
    }

    // "elapsed/total" in seconds; nothing plays here.
    public String getTrackTime() {
        return "0/0";
    }

    public long getRenderStartTime() {
        return 0L;
    }

    public void setCanControlsVideoPlay(boolean status) {
        canControlsVideoPlay = status;
    }

    public boolean isInterruptVideoPlay() {
        return canControlsVideoPlay;
    }

    public void setPrivacyDialogState(boolean state) {
        privacyDialogShowing = state;
    }

    public void setPauseIcon(Bitmap bitmap, int width) {
    }

    public void setMuted(boolean mute) {
        muted = mute;
    }

    public String getVideoStyleId() {
        return null;
    }

    public String getEndStyleId() {
        return null;
    }

    public int getIsDefaultVideoStyle() {
        return 0;
    }

    public int getIsDefaultEndStyle() {
        return 0;
    }

    public String getDefaultVideoStyleReason() {
        return null;
    }

    public String getDefaultEndStyleReason() {
        return null;
    }

    public void destroy() {
        listener = null;
    }
}
