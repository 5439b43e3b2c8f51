@file:JvmName("VideoOptionsKt")

package com.google.android.libraries.ads.mobile.sdk.common

/** Returns a new [VideoOptions] built by [VideoOptions.Builder]. */
public inline fun videoOptions(
  crossinline block: VideoOptions.Builder.() -> Unit
): VideoOptions = VideoOptions.Builder().apply(block).build()
