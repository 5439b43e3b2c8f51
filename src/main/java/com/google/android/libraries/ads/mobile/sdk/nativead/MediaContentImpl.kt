package com.google.android.libraries.ads.mobile.sdk.nativead

import dramerex.NativeAd2
import android.graphics.drawable.Drawable
import com.google.android.libraries.ads.mobile.sdk.common.VideoController

/** Internal implementation of [MediaContent]. */
internal class MediaContentImpl(private val internalNativeAd: NativeAd2) : MediaContent {

  /** Returns the [NativeAd2] object. */
  override fun getInternalNativeAd(): NativeAd2 {
    // Returns the wrapped instance itself, so callers act on the same ad this object reads from.
    // The other properties but currentTime are read from videoData once, at construction.
    return internalNativeAd
  }

  /** The main image of the media content, or `null` if there is none. */
  override var mainImage: Drawable? = internalNativeAd.videoData.drawable

  /** Returns a float value representing the aspect ratio of the media. */
  override val aspectRatio: Float = internalNativeAd.videoData.aspectRatio

  /** Returns the duration of the video. */
  override val duration: Float = internalNativeAd.videoData.duration

  /**
   * Indicates whether the [MediaContent] represents video content or an image.
   *
   * @return `true` if [MediaContent] has video content, `false` otherwise.
   */
  override val hasVideoContent: Boolean = internalNativeAd.videoData.hasVideoContent

  /** Returns the controller of the video, if any. */
  override val videoController: VideoController? = internalNativeAd.videoData.videoController

  /** Returns the current playback time of the video. */
  override val currentTime: Float
    get() = internalNativeAd.videoData.currentTime
}
