/*
 * Reads and writes ImageResolver values as JSON objects that hold only a "type" tag, since neither
 * variant carries data. Deserialize maps "FromApp" to DefaultImage and "FromLink" to NoImage. The
 * companion serializers write the matching tag for each, so every value reads back as the same
 * variant.
 */
package io.branch.search.internal.gson

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import io.branch.search.internal.ui.ImageResolver
import java.lang.reflect.Type

internal class ImageResolverAdapter : ListJsonDeserializer<ImageResolver> {
    override val targetClass: Class<*> = ImageResolver::class.java
    /**
     * Each serializer is keyed by the concrete class Gson looks up, and it writes the tag that
     * deserialize maps back to that same class.
     */
    override val types: List<Pair<Type, Any>> = listOf(
        ImageResolver.DefaultImage::class.java to JsonSerializer<ImageResolver.DefaultImage> { src, type, context ->
            serializeFromApp(src, type, context)
        },
        ImageResolver.NoImage::class.java to JsonSerializer<ImageResolver.NoImage> { src, type, context ->
            serializeFromLink(src, type, context)
        }
    )

    override fun deserialize(
        json: JsonElement, typeOfT: Type, context: JsonDeserializationContext
    ): ImageResolver = json.asJsonObject.let {
        // Only the tag is read and any other fields are ignored. A missing, JSON-null or unknown
        // tag throws JsonParseException.
        when (val type = it.getNullableField("type")?.asString) {
            "FromApp" -> ImageResolver.DefaultImage
            "FromLink" -> ImageResolver.NoImage
            else -> throw JsonParseException("Unknow ${targetClass.simpleName} type $type")
        }
    }

    companion object {
        fun serializeFromApp(
            image: ImageResolver.DefaultImage,
            type: Type,
            context: JsonSerializationContext
        ): JsonElement = JsonObject().apply {
            add("type", JsonPrimitive("FromApp"))
        }

        fun serializeFromLink(
            image: ImageResolver.NoImage,
            type: Type,
            context: JsonSerializationContext
        ): JsonElement = JsonObject().apply {
            add("type", JsonPrimitive("FromLink"))
        }
    }
}
