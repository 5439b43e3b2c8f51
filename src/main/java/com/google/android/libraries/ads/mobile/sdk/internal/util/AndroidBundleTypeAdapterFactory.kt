/*
 * Gives Gson a BundleTypeAdapter for Bundle or any subclass of it, and returns null for every
 * other type so that Gson falls through to its other factories.
 */
package com.google.android.libraries.ads.mobile.sdk.internal.util

import android.os.Bundle
import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.reflect.TypeToken

internal class AndroidBundleTypeAdapterFactory : TypeAdapterFactory {
  @Suppress("UNCHECKED_CAST")
  override fun <T : Any?> create(gson: Gson, type: TypeToken<T>): TypeAdapter<T>? {
    return if (Bundle::class.java.isAssignableFrom(type.rawType))
      BundleTypeAdapter(gson) as TypeAdapter<T>
    else null
  }
}
