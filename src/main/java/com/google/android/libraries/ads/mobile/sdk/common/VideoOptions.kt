package com.google.android.libraries.ads.mobile.sdk.common

/**
 * Encapsulates settings corresponding to a Video object.
 *
 * ```kotlin
 * val videoOptions = videoOptions {
 *   setStartMuted(false)
 *   setCustomControlsRequested(true)
 *   setClickToExpandRequested(false)
 * }
 * ```
 */
@Suppress("DataClassDefinition")
public class VideoOptions private constructor(
  public val startMuted: Boolean,
  /** Gets whether publisher requested custom controls. */
  public val customControlsRequested: Boolean,
  /** Gets whether publisher explicitly decided if the video can be clicked to expand. */
  public val clickToExpandRequested: Boolean,
) {

  public class Builder {
    /**
     * Only startMuted defaults to true, via DEFAULT_START_MUTED. An untouched builder yields a
     * muted video with neither custom controls nor click-to-expand requested.
     */
    private var startMuted = DEFAULT_START_MUTED
    private var customControlsRequested = false
    private var clickToExpandRequested = false

    public fun setStartMuted(startMuted: Boolean): Builder {
      this.startMuted = startMuted
      return this
    }

    public fun setCustomControlsRequested(customControlsRequested: Boolean): Builder {
      this.customControlsRequested = customControlsRequested
      return this
    }

    public fun setClickToExpandRequested(clickToExpandRequested: Boolean): Builder {
      this.clickToExpandRequested = clickToExpandRequested
      return this
    }

    /**
     * Values are copied into a new instance, so the builder can be reused and later setter calls
     * leave earlier results unchanged.
     */
    public fun build(): VideoOptions =
      VideoOptions(
        startMuted = startMuted,
        customControlsRequested = customControlsRequested,
        clickToExpandRequested = clickToExpandRequested
      )
  }

  public companion object {
    /**
     * Default value for whether the video starts muted.
     */
    public const val DEFAULT_START_MUTED = true
  }
}
