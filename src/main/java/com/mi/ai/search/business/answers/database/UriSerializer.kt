/*
 * Writes a Uri to Gson as its string form, and a null Uri is written as an empty JSON string.
 */
package com.mi.ai.search.business.answers.database

import android.net.Uri
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

class UriSerializer : JsonSerializer<Uri> {
    override fun serialize(src: Uri?, type: Type?, context: JsonSerializationContext?): JsonElement {
        return JsonPrimitive(src?.let { src.toString() } ?: "")
    }
}
