@file:JvmName("RequestConfigurationKt")

package com.google.android.libraries.ads.mobile.sdk.common

/** Returns a new [RequestConfiguration] built by [RequestConfiguration.Builder]. */
public inline fun requestConfiguration(
  crossinline block: RequestConfiguration.Builder.() -> Unit
): RequestConfiguration = RequestConfiguration.Builder().apply(block).build()
