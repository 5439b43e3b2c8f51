/*
 * Wraps one VideoAd to give the app an interface for reading video details and steering playback
 * that does not throw. The ad's VideoAdInfo is cached at construction and again whenever
 * setVideoAd swaps the ad. Every method except the callback setter and getter holds a private
 * lock, so a swap cannot interleave with reads or player calls. Failures and missing objects are
 * logged or ignored and turned into fallback values: 0 for times, an empty string for path and
 * type, and true for the mute state.
 */
package com.zeus.gmc.sdk.mobileads.columbus.ad.nativead;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.zeus.gmc.sdk.mobileads.columbus.ad.videoads.VideoAd;
import com.zeus.gmc.sdk.mobileads.columbus.ad.videoads.VideoAdInfo;
import com.zeus.gmc.sdk.mobileads.columbus.ad.videoads.player.ColumbusPlayerController;
import com.zeus.gmc.sdk.mobileads.columbus.internal.media.MediaTypeUtils;
import com.zeus.gmc.sdk.mobileads.columbus.util.MLog;

/**
 * 视频素材辅助接口,包括获取视频信息和控制视频播放
 */

public final class VideoController {

    private static final String TAG = "VideoController";

    /**
     * 广告信息类
     */
    private VideoAdInfo videoAdInfo;

    /**
     * 视频播放接口
     */
    private VideoAd videoAd;

    /**
     * 视频监听
     */
    private VideoLifecycleCallbacks lifecycleCallbacks;

    /**
     * Guards videoAd and videoAdInfo together so they are always read as a matching pair.
     */
    private final Object lock = new Object();

    /**
     * A null ad is accepted; every query then returns its fallback and every command does nothing.
     */
    public VideoController(VideoAd videoAd) {
        this.videoAd = videoAd;
        if (videoAd != null) {
            videoAdInfo = videoAd.getVideoAdInfo();
        }
    }

    /**
     * 返回视频当前播放进度，单位：秒
     */
    public int getVideoCurrentTime() {
        synchronized (lock) {
            if (videoAd != null && videoAd.getVideoPlayer() != null) {
                try {
                    // Integer division truncates, for example 2500 ms gives 2 s.
                    return videoAd.getVideoPlayer().getCurrentPosition() / 1000;
                } catch (Exception e) {
                    MLog.e(TAG, "Unable to call getVideoCurrentTime on video controller:", e);
                }
            }
            // Returned when there is no ad or player, and after an exception.
            return 0;
        }
    }

    /**
     * 返回视频总时长，单位：秒
     */
    public int getVideoDuration() {
        synchronized (lock) {
            if (videoAdInfo != null) {
                try {
                    // Read from the cached info rather than the player, so it needs no player to
                    // exist.
                    return videoAdInfo.getDurationSeconds();
                } catch (Exception e) {
                    MLog.e(TAG, "Unable to call getVideoDuration on video controller:", e);
                }
            }
            return 0;
        }
    }

    /**
     * 设置视频监听
     */
    public void setVideoLifecycleCallbacks(VideoLifecycleCallbacks lifecycleCallbacks) {
        // Not locked; the callbacks are only stored here and handed back by the getter.
        this.lifecycleCallbacks = lifecycleCallbacks;
    }

    public VideoLifecycleCallbacks getVideoLifecycleCallbacks() {
        return lifecycleCallbacks;
    }

    /**
     * 返回视频的本地路径
     */
    public String getVideoPath() {
        synchronized (lock) {
            if (videoAdInfo != null) {
                return videoAdInfo.getLocalVideoPath();
            }

            MLog.e(TAG, "Unable to call getVideoPath on video controller: videoAdInfo is null");
        }
        // Empty string when no ad info is cached.
        return "";
    }

    /**
     * 设置视频是否可以控制播放逻辑
     */
    public void setCanControlsVideoPlay(boolean canControlsVideoPlay) {
        synchronized (lock) {
            if (videoAd != null) {
                videoAd.setCanControlsVideoPlay(canControlsVideoPlay);
            }
        }
    }

    /**
     * 返回视频素材的类型
     */
    public String getVideoType() {
        synchronized (lock) {
            if (videoAdInfo != null) {
                // The type is derived from both the video URL and the declared media type.
                return MediaTypeUtils.getVideoType(videoAdInfo.getVideoUrl(), videoAdInfo.getMediaType());
            }

            MLog.e(TAG, "Unable to call getVideoType on video controller: videoAdInfo is null");
        }

        return "";
    }

    /**
     * 返回当前视频是否可以控制播放
     */
    public boolean isCanControlsVideoPlay() {
        synchronized (lock) {
            // False without an ad; otherwise the ad's interrupt flag is returned.
            if (videoAd == null) {
                return false;
            }
            return videoAd.isInterruptVideoPlay();
        }
    }

    /**
     * 自定义暂停按钮图标和位置
     *
     * @param pauseIcon (按钮图标)                   Bitmap类型
     * @param position  (按钮位置) int类型
     */
    public void setPauseIcon(@NonNull Bitmap pauseIcon, int position) {
        synchronized (lock) {
            if (videoAd != null) {
                videoAd.setPauseIcon(pauseIcon, position);
            }
        }
    }

    /**
     * 设置隐私弹窗是否展示
     *
     * @param isPrivacyDialogShow 隐私弹窗是否展示
     */
    public void setPrivacyDialogState(boolean isPrivacyDialogShow) {
        synchronized (lock) {
            if (videoAd != null) {
                videoAd.setPrivacyDialogState(isPrivacyDialogShow);
            }
        }
    }

    /**
     * Refreshes the cached info from the new ad, or clears it for null, so later calls never see
     * info from a previous ad.
     */
    public void setVideoAd(VideoAd videoAd) {
        synchronized (lock) {
            this.videoAd = videoAd;
            if (videoAd != null) {
                videoAdInfo = videoAd.getVideoAdInfo();
            } else {
                videoAdInfo = null;
            }
        }
    }

    /**
     * 当前视频是否静音
     *
     * @return true：静音状态， false：非静音状态
     */
    public boolean isMute() {
        MLog.d(TAG, "isMute");
        synchronized (lock) {
            try {
                if (videoAd != null && videoAd.getVideoPlayer() != null
                        && videoAd.getVideoPlayer().getPlayerController() != null) {
                    return videoAd.getVideoPlayer().getPlayerController().isMuted();
                }
            } catch (Exception e) {
                MLog.e(TAG, "Unable to call isMute on video controller:", e);
            }
            // Reports muted when there is no player controller or the check throws.
            return true;
        }
    }

    /**
     * 设置视频静音
     *
     * @param mute true 静音， false : 取消静音
     */
    public void mute(boolean mute) {
        MLog.d(TAG, "mute, " + mute);
        synchronized (lock) {
            try {

                if (videoAd != null) {
                    // The ad's own flag is always set; the player controller is updated as well
                    // only when it is a ColumbusPlayerController, through both of its mute
                    // setters.
                    videoAd.setMuted(mute);
                    if (videoAd.getVideoPlayer() != null && videoAd.getVideoPlayer().getPlayerController() != null) {
                        if (videoAd.getVideoPlayer().getPlayerController() instanceof ColumbusPlayerController) {
                            ColumbusPlayerController playerCtrl = videoAd.getVideoPlayer().getPlayerController();
                            playerCtrl.setMuted(mute);
                            playerCtrl.setMute(mute);
                        }
                    }

                }
            } catch (Exception e) {
                MLog.e(TAG, "Unable to call mute " + mute + " on video controller:", e);
            }
        }
    }

    /**
     * 主动暂停视频播放
     */
    public void pause() {
        MLog.d(TAG, "pause");
        synchronized (lock) {
            try {
                if (videoAd != null && videoAd.getVideoPlayer() != null) {
                    // Does nothing when no player exists yet; errors are logged, not thrown.
                    videoAd.getVideoPlayer().pause();
                }
            } catch (Exception e) {
                MLog.e(TAG, "Unable to call pause on video controller:", e);
            }
        }
    }

    /**
     * 主动停止视频播放
     */
    public void stop() {
        MLog.d(TAG, "stop");
        synchronized (lock) {
            try {
                if (videoAd != null && videoAd.getVideoPlayer() != null) {
                    // Does nothing without a player; errors are logged.
                    videoAd.getVideoPlayer().stop();
                }
            } catch (Exception e) {
                MLog.e(TAG, "Unable to call stop on video controller:", e);
            }
        }
    }

    /**
     * 主动恢复视频播放
     */
    public void play() {
        MLog.d(TAG, "play");
        synchronized (lock) {
            try {
                if (videoAd != null && videoAd.getVideoPlayer() != null) {
                    // Does nothing without a player; errors are logged.
                    videoAd.getVideoPlayer().play();
                }
            } catch (Exception e) {
                MLog.e(TAG, "Unable to call play on video controller:", e);
            }
        }
    }

    /**
     * 视频生命周期监听接口
     */
    public abstract static class VideoLifecycleCallbacks {

        /**
         * 静音状态变化
         *
         * @param isMuted 当前视频是否静音， true：静音， false：非静音
         */
        public void onVideoMute(boolean isMuted) {

        }

        /**
         * 视频播放开始
         */
        public void onVideoStart() {

        }

        /**
         * 开始播放视频
         */
        public void onVideoPlay() {

        }

        /**
         * 暂停播放视频
         */
        public void onVideoPause() {

        }

        /**
         * 停止播放视频
         */
        public void onVideoStop() {

        }

        /**
         * 视频播放结束
         */
        public void onVideoComplete() {

        }
    }
}
