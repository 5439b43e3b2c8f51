/*
 * Writes a Bundle to JSON as an object with one member per non-null key. Each value is serialized
 * by the shared Gson according to its runtime class, and a null value becomes JSON null. Reading
 * ignores the input and gives back an empty Bundle.
 */
package com.google.android.libraries.ads.mobile.sdk.internal.util

import android.os.Bundle
import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter

internal class BundleTypeAdapter(private val gson: Gson) : TypeAdapter<Bundle?>() {

  override fun write(writer: JsonWriter?, bundle: Bundle?) {
    // A null writer makes the call a no-op, so nothing is written.
    if (writer == null) return
    if (bundle == null) {
      writer.nullValue()
      return
    }

    writer.beginObject()
    for (key in bundle.keySet()) {
      if (key == null) continue
      writer.name(key)
      val value = bundle.get(key)
      if (value == null) {
        writer.nullValue()
        continue
      }
      // Passing the value's runtime class lets Gson pick the adapter for the actual type instead
      // of Object.
      gson.toJson(value, value.javaClass, writer)
    }
    writer.endObject()
  }

  // Reading is not supported; an empty Bundle is returned.
  override fun read(`in`: JsonReader?): Bundle = Bundle()
}
