/*
 * Gson serializer that writes a Uri as its toString() text in a JSON string; a null Uri is written
 * as an empty JSON string, not as JSON null.
 */
package com.mi.selletec.ui.globalsearch.aisearch.answers.database

import android.net.Uri
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

class UriSerializer: JsonSerializer<Uri> {
    override fun serialize(
        src: Uri?,
        typeOfSrc: Type?,
        context: JsonSerializationContext?
    ): JsonElement {
        return JsonPrimitive(if (src != null) src.toString() else "")
    }
}
