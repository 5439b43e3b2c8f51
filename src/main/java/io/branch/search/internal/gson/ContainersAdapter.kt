/*
 * Converts SearchLayout2 values to and from JSON objects tagged by a "type" property. deserialize
 * reads the tag and builds a Default for "Default". It hands each element of the "containers"
 * array to the context as a ContainerResolver and the "adLogic" value to the context as an
 * ImageSource. serializeDefault writes the same three properties, so its output reads back through
 * deserialize, and the types list pairs the Default class with that serializer.
 */
package io.branch.search.internal.gson

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import io.branch.search.internal.ui.ContainerResolver
import io.branch.search.internal.ui.ImageSource
import io.branch.search.internal.ui.SearchLayout2
import java.lang.reflect.Type

/**
 * Deserialize and serialize [SearchLayout2]
 */
internal class ContainersAdapter : ListJsonDeserializer<SearchLayout2> {
    /**
     * Used in the parse-error message so the failing target type is named.
     */
    override val targetClass: Class<SearchLayout2> = SearchLayout2::class.java
    /**
     * Only Default has a serializer; it writes the "Default" tag that deserialize requires.
     */
    override val types = listOf(
        Pair(
            SearchLayout2.Default::class.java,
            Companion::serializeDefault
        )
    )

    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): SearchLayout2 {
        val obj = json.asJsonObject
        // A null from getNullableField gives a null tag, which matches no branch and ends in the
        // else throw.
        val type = obj.getNullableField(PROP_TYPE)?.asString
        return when (type) {
            // Both "containers" and "adLogic" must be present here; Gson's JsonObject.get returns
            // null for an absent key, so a missing "containers" fails on asJsonArray.
            NODE_DEFAULT -> SearchLayout2.Default(
                containers = obj[PROP_CONTAINERS]
                    .asJsonArray
                    .map { context.deserialize(it, ContainerResolver::class.java) },
                adLogic = context.deserialize(obj[PROP_ADLOGIC], ImageSource::class.java)
            )
            else -> throw JsonParseException(
                "Unknow ${targetClass.simpleName} type $type"
            )
        }
    }

    companion object {
        private const val PROP_TYPE = "type"
        private const val PROP_CONTAINERS = "containers"
        private const val PROP_ADLOGIC = "adLogic"
        private const val NODE_DEFAULT = "Default"

        /**
         * Emits the "Default" tag that deserialize switches on, then delegates the nested values
         * back to the serialization context.
         */
        @JvmStatic
        @Suppress("UNUSED_PARAMETER")
        fun serializeDefault(
            container: SearchLayout2.Default,
            t: Type,
            ctx: JsonSerializationContext
        ): JsonElement = JsonObject()
            .also { it.add(PROP_TYPE, JsonPrimitive(NODE_DEFAULT)) }
            .also { it.add(PROP_CONTAINERS, ctx.serialize(container.containers)) }
            .also { it.add(PROP_ADLOGIC, ctx.serialize(container.adLogic)) }
    }
}
