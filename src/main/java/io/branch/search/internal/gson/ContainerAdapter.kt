/*
 * Converts ContainerResolver values to and from JSON objects that carry a "type" tag. Gson reads
 * each value through the interface type, and deserialize picks the concrete class from the tag.
 * Nested values such as entities, header text, image and app resolver go back to the Gson context,
 * so their own adapters run. The serializers work the other way: registerAdapterGroup registers
 * each entry of types for its concrete class. Each one writes the same tag that deserialize reads,
 * so the output parses back to the same subclass.
 */
package io.branch.search.internal.gson

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import io.branch.search.internal.ui.AppEntityResolver
import io.branch.search.internal.ui.ContainerResolver
import io.branch.search.internal.ui.ImageResolver
import io.branch.search.internal.ui.LinkEntityResolver
import io.branch.search.internal.ui.TextSource
import java.lang.reflect.Type

/**
 * We don't know what [ContainerResolver] is an instance of based on an interface, so we
 * are tagging this and deserializing from here through our interface.
 */
internal class ContainerAdapter : ListJsonDeserializer<ContainerResolver> {

    /**
     * This is the class the deserializer is registered for; its simple name also appears in the
     * parse error message.
     */
    override val targetClass: Class<*> = ContainerResolver::class.java
    /**
     * Gson matches registerTypeAdapter by exact class, so each concrete subclass needs its own
     * serializer entry here. A subclass without an entry would not get its "type" tag written by
     * these adapters.
     */
    override val types: List<Pair<Type, Any>> = listOf(
        ContainerResolver.AppContainerResolver::class.java to JsonSerializer<ContainerResolver.AppContainerResolver> { src, type, context ->
            serializeAppsContainer(src, type, context)
        },
        ContainerResolver.LinkContainerResolver::class.java to JsonSerializer<ContainerResolver.LinkContainerResolver> { src, type, context ->
            serializeLinksContainer(src, type, context)
        },
        ContainerResolver.FlatLinkContainerResolver::class.java to JsonSerializer<ContainerResolver.FlatLinkContainerResolver> { src, type, context ->
            serializeFlatLinkContainer(src, type, context)
        }
    )

    /**
     * The "header" field differs by tag: a plain string for AppsContainer, a tagged TextSource
     * object for LinksContainer, and a dictionary key wrapped in Dictionary for
     * FlatLinkContainer. The JSON key "includeAppAtTop" fills appResolver.
     */
    override fun deserialize(
        json: JsonElement, typeOfT: Type, context: JsonDeserializationContext
    ): ContainerResolver = json.asJsonObject.let {
        // The tag picks the subclass. A missing or JSON-null "type" becomes null and, like any
        // unknown tag, falls to the else branch and throws JsonParseException. Optional fields go
        // through getNullableField, so a missing key and a JSON null both give null. For example,
        // {"type":"AppsContainer","entities":{...}} gives header, maxApps and containerType all
        // null.
        when (val type = it.getNullableField("type")?.asString) {
            "AppsContainer" -> ContainerResolver.AppContainerResolver(
                header = it.getNullableField("header")?.asString,
                entities = context.deserialize(it.get("entities"), AppEntityResolver::class.java),
                maxApps = it.getNullableField("maxApps")?.asInt,
                containerType = it.getNullableField("containerType")?.asString
            )

            "LinksContainer" -> ContainerResolver.LinkContainerResolver(
                header = it.getNullableField("header")?.let { e -> context.deserialize<TextSource>(e, TextSource::class.java) },
                primaryImage = it.getNullableField("primaryImage")?.let { e -> context.deserialize<ImageResolver>(e, ImageResolver::class.java) },
                linkResolver = context.deserialize(it.get("entities"), LinkEntityResolver::class.java),
                appResolver = it.getNullableField("includeAppAtTop")?.let { e -> context.deserialize<AppEntityResolver>(e, AppEntityResolver::class.java) },
                containerType = it.getNullableField("containerType")?.asString
            )

            "FlatLinkContainer" -> ContainerResolver.FlatLinkContainerResolver(
                header = it.getNullableField("header")?.asString?.let { key -> TextSource.Dictionary(key) },
                linkResolver = context.deserialize(it.get("entities"), LinkEntityResolver::class.java),
                appResolver = it.get("includeAppAtTop")?.let { e -> context.deserialize<AppEntityResolver>(e, AppEntityResolver::class.java) },
                containerType = it.getNullableField("containerType")?.asString
            )

            else -> throw JsonParseException("Unknow ${targetClass.simpleName} type $type")
        }
    }

    companion object {
        fun serializeAppsContainer(
            container: ContainerResolver.AppContainerResolver,
            type: Type,
            context: JsonSerializationContext
        ): JsonElement {
            val obj = JsonObject()
            obj.add("type", JsonPrimitive("AppsContainer"))
            // Optional fields are written only when non-null, so a null header or maxApps is left
            // out rather than written as JSON null. Deserialize reads the missing key back as
            // null.
            container.header?.let { obj.add("header", JsonPrimitive(it)) }
            // Entities are always written, and they go through the context so the
            // AppEntityResolver's own registered adapter produces their JSON.
            obj.add("entities", context.serialize(container.entities))
            container.maxApps?.let { obj.add("maxApps", JsonPrimitive(it)) }
            container.containerType?.let { obj.add("containerType", JsonPrimitive(it)) }
            return obj
        }

        fun serializeLinksContainer(
            container: ContainerResolver.LinkContainerResolver,
            type: Type,
            context: JsonSerializationContext
        ): JsonElement {
            val obj = JsonObject()
            obj.add("type", JsonPrimitive("LinksContainer"))
            // Unlike in the apps container, the header here is a TextSource object. It goes
            // through the context so its tagged adapter writes it, and deserialize reads it back
            // as the same type.
            container.header?.let { obj.add("header", context.serialize(it)) }
            container.primaryImage?.let { obj.add("primaryImage", context.serialize(it)) }
            obj.add("entities", context.serialize(container.linkResolver))
            container.appResolver?.let { obj.add("includeAppAtTop", context.serialize(it)) }
            container.containerType?.let { obj.add("containerType", JsonPrimitive(it)) }
            return obj
        }

        fun serializeFlatLinkContainer(
            container: ContainerResolver.FlatLinkContainerResolver,
            type: Type,
            context: JsonSerializationContext
        ): JsonElement {
            val obj = JsonObject()
            obj.add("type", JsonPrimitive("FlatLinkContainer"))
            // Only the dictionary key is written; deserialize wraps the bare string back into
            // Dictionary.
            container.header?.let { obj.add("header", JsonPrimitive(it.key)) }
            obj.add("entities", context.serialize(container.linkResolver))
            container.appResolver?.let { obj.add("includeAppAtTop", context.serialize(it)) }
            container.containerType?.let { obj.add("containerType", JsonPrimitive(it)) }
            // Key order in the object does not matter, because deserialize looks up each field by
            // name.
            return obj
        }
    }
}
