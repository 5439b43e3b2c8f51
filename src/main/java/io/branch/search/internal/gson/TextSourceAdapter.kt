/*
 * Converts TextSource variants to and from JSON objects discriminated by a "type" string.
 * deserialize switches on that tag: Template and Constant carry extra properties, while AppName,
 * LinkTitle and LinkDescription are tag-only and map to singleton variants. Each companion
 * serializer writes the tag its variant is read back from, and the types list binds every variant
 * class to its serializer. A Template's field is itself a TextSource that is handed back to the
 * context, so templates can nest other sources.
 */
package io.branch.search.internal.gson

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import io.branch.search.internal.ui.TextSource
import java.lang.reflect.Type

internal class TextSourceAdapter : ListJsonDeserializer<TextSource> {
    override val targetClass: Class<TextSource> = TextSource::class.java
    /**
     * The tag names differ from the class names: NullText pairs with the "AppName" serializer,
     * EmptyText with "LinkTitle" and UnspecifiedText with "LinkDescription". deserialize must map
     * those tags back the same way.
     */
    override val types = listOf(
        Pair(TextSource.Constant::class.java, Companion::serializeConstant),
        Pair(TextSource.Template::class.java, Companion::serializeTemplate),
        Pair(TextSource.NullText::class.java, Companion::serializeAppName),
        Pair(TextSource.EmptyText::class.java, Companion::serializeLinkTitle),
        Pair(TextSource.UnspecifiedText::class.java, Companion::serializeLinkDescription)
    )

    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): TextSource {
        val obj = json.asJsonObject
        val type = obj.getNullableField(PROP_TYPE)?.asString
        return when (type) {
            // The nested field goes back through the context as a TextSource, so for example a
            // Template whose field is {"type":"AppName"} yields Template(template, NullText).
            NODE_TEMPLATE -> TextSource.Template(
                template = obj[PROP_TEMPLATE].asString,
                field = context.deserialize(obj[PROP_FIELD], TextSource::class.java)
            )
            NODE_CONSTANT -> TextSource.Constant(
                value = obj[FIELD_VALUE].asString
            )
            // Tag-only variants ignore every other property and return the shared object
            // instances.
            NODE_LINK_DESCRIPTION -> TextSource.UnspecifiedText
            NODE_LINK_TITLE -> TextSource.EmptyText
            NODE_APP_NAME -> TextSource.NullText
            else -> throw JsonParseException(
                "Unknow ${targetClass.simpleName} type $type"
            )
        }
    }

    companion object {
        private const val PROP_TYPE = "type"
        private const val NODE_TEMPLATE = "Template"
        private const val PROP_TEMPLATE = "template"
        private const val PROP_FIELD = "field"
        private const val NODE_CONSTANT = "Constant"
        private const val FIELD_VALUE = "value"
        private const val NODE_APP_NAME = "AppName"
        private const val NODE_LINK_TITLE = "LinkTitle"
        private const val NODE_LINK_DESCRIPTION = "LinkDescription"

        @JvmStatic
        @Suppress("UNUSED_PARAMETER")
        fun serializeConstant(txt: TextSource.Constant, type: Type, jsonContext: JsonSerializationContext): JsonElement =
            JsonObject()
                .also { it.add(PROP_TYPE, JsonPrimitive(NODE_CONSTANT)) }
                .also { it.add(FIELD_VALUE, JsonPrimitive(txt.value)) }

        /**
         * Only the field is delegated to the context, so it is written with whatever serializer
         * the context holds for its runtime variant.
         */
        @JvmStatic
        @Suppress("UNUSED_PARAMETER")
        fun serializeTemplate(txt: TextSource.Template, type: Type, jsonContext: JsonSerializationContext): JsonElement =
            JsonObject()
                .also { it.add(PROP_TYPE, JsonPrimitive(NODE_TEMPLATE)) }
                .also { it.add(PROP_TEMPLATE, JsonPrimitive(txt.template)) }
                .also { it.add(PROP_FIELD, jsonContext.serialize(txt.field)) }

        /**
         * Writes just the tag; deserialize needs nothing more to rebuild NullText.
         */
        @JvmStatic
        @Suppress("UNUSED_PARAMETER")
        fun serializeAppName(txt: TextSource.NullText, type: Type, jsonContext: JsonSerializationContext): JsonElement =
            JsonObject().also { it.add(PROP_TYPE, JsonPrimitive(NODE_APP_NAME)) }

        @JvmStatic
        @Suppress("UNUSED_PARAMETER")
        fun serializeLinkTitle(txt: TextSource.EmptyText, type: Type, jsonContext: JsonSerializationContext): JsonElement =
            JsonObject().also { it.add(PROP_TYPE, JsonPrimitive(NODE_LINK_TITLE)) }

        @JvmStatic
        @Suppress("UNUSED_PARAMETER")
        fun serializeLinkDescription(txt: TextSource.UnspecifiedText, type: Type, jsonContext: JsonSerializationContext): JsonElement =
            JsonObject().also { it.add(PROP_TYPE, JsonPrimitive(NODE_LINK_DESCRIPTION)) }
    }
}
