/*
 * Maps ImageSource subclasses to and from JSON using a "type" discriminator. Reading dispatches on
 * that string to build the matching subclass, and hands the nested "resolver" object back to the
 * Gson context. Writing is done by per-subclass serializers exposed through types. Each serializer
 * emits the same discriminator and keys the reader expects, so output can be read back.
 */
package io.branch.search.internal.gson

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializer
import io.branch.search.internal.ui.ImageSource
import io.branch.search.internal.ui.LinkEntityResolver
import java.lang.reflect.Type

/**
 * <p> <code>TypeAdapter</code> for <code>ImageSource</code> instance creation.
 */
internal class ResolverTypeAdapter : ListJsonDeserializer<ImageSource> {
    override val targetClass get() = uiType

    override val types: List<Pair<Class<*>, JsonSerializer<*>>>
        get() = typeAdapters

    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): ImageSource {
        val jsonObject = json.asJsonObject
        // "Static" maps to ResolverSource, and "DingBasedOnOrganic" maps to IndexedSource with its
        // index from "toRank". Any other value, including a missing "type", throws.
        return when (val type = jsonObject.getNullableField("type")?.asString) {
            "Static" -> ImageSource.ResolverSource(
                resolver = context.deserialize(
                    jsonObject["resolver"],
                    LinkEntityResolver::class.java
                )
            )
            "DingBasedOnOrganic" -> ImageSource.IndexedSource(
                index = jsonObject["toRank"].asInt,
                resolver = context.deserialize(
                    jsonObject["resolver"],
                    LinkEntityResolver::class.java
                )
            )
            else -> throw JsonParseException("Unknow ${targetClass.simpleName} type $type")
        }
    }

    /**
     * These are declared after the getters that return them, but the getters read them only when
     * called, by which point construction has set them.
     */
    private val uiType = ImageSource::class.java
    private val typeAdapters = listOf<Pair<Class<*>, JsonSerializer<*>>>(
        ImageSource.ResolverSource::class.java to JsonSerializer<ImageSource.ResolverSource> { source, _, context ->
            val json = JsonObject()
            with(json) {
                add("type", JsonPrimitive("Static"))
                add("resolver", context.serialize(source.resolver))
            }
            json
        },
        ImageSource.IndexedSource::class.java to JsonSerializer<ImageSource.IndexedSource> { source, _, context ->
            val json = JsonObject()
            with(json) {
                add("type", JsonPrimitive("DingBasedOnOrganic"))
                add("toRank", JsonPrimitive(source.index))
                add("resolver", context.serialize(source.resolver))
            }
            json
        }
    )
}
