package com.google.android.libraries.ads.mobile.sdk.common

/**
 * Provides a mechanism for the app to manage the playback of videos based on its lifecycle. Some
 * aspects of video playback are managed by the Google Mobile Ads SDK in response to these app
 * lifecycle events.
 */
public interface VideoController {
  /** True if the video is muted. */
  public val isMuted: Boolean

  /** True if video options are set to use custom controls. */
  public val isCustomControlsEnabled: Boolean

  /**
   * The video lifecycle related callbacks. The supported callbacks will be triggered if video
   * custom controls are enabled.
   */
  public var videoLifecycleCallbacks: VideoLifecycleCallbacks?

  /** Call to mute or unmute the video. */
  public fun mute(mute: Boolean)

  /**
   * Call when the video is paused. The caller should have either added a
   * [VideoOptions.Builder.setCustomControlsRequested] option or the video should not have
   * platform-provided controls.
   */
  public fun pause()

  /**
   * Call when the video is played. The caller should have either added a
   * [VideoOptions.Builder.setCustomControlsRequested] option or the video should not have
   * platform-provided controls.
   */
  public fun play()

  /**
   * Call when the video is stopped. The caller should have either added a
   * [VideoOptions.Builder.setCustomControlsRequested] option or the video should not have
   * platform-provided controls.
   */
  public fun stop()

  /**
   * Interface for receiving callbacks from the video lifecycle. The interface should be used only
   * if [VideoController.isCustomControlsEnabled] returns true.
   */
  public interface VideoLifecycleCallbacks {
    /** Called when the video has started. */
    public fun onVideoStart() {}

    /** Called when the video is muted or unmuted. */
    public fun onVideoMute(isMuted: Boolean) {}

    /** Called when the video is paused. */
    public fun onVideoPause() {}

    /** Called when the video is played. */
    public fun onVideoPlay() {}

    /** Called when the video has ended or the ad was skipped. */
    public fun onVideoEnd() {}
  }
}
