/*
 * Converts Rule trees to and from JSON, where each node is an object holding a "type" tag and its
 * children. Deserialize builds a node from the tag and sends child rules back through the Gson
 * context as Rule. That call re-enters this same deserializer, so nested rules of any depth are
 * parsed recursively. The companion serializers write each node with the tag deserialize expects,
 * and types registers them per concrete class through registerAdapterGroup.
 */
package io.branch.search.internal.gson

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import io.branch.search.internal.BranchConfiguration
import io.branch.search.internal.control.Rule
import java.lang.reflect.Type

/**
 * We don't actually know what [Rule] is an instance of based on an interface, so we
 * are tagging this and deserializing from here through our interface.
 */
internal class RuleAdapter : ListJsonDeserializer<Rule> {
    override val targetClass: Class<*> = Rule::class.java
    /**
     * Gson looks up serializers by exact class, so each of the five Rule subclasses is listed here
     * to get its tag written.
     */
    override val types: List<Pair<Type, Any>> = listOf(
        Rule.TrackingStatus::class.java to JsonSerializer<Rule.TrackingStatus> { src, type, context ->
            serializeTrackingStatus(src, type, context)
        },
        Rule.Constant::class.java to JsonSerializer<Rule.Constant> { src, type, context ->
            serializeConstant(src, type, context)
        },
        Rule.Or::class.java to JsonSerializer<Rule.Or> { src, type, context ->
            serializeOrRule(src, type, context)
        },
        Rule.And::class.java to JsonSerializer<Rule.And> { src, type, context ->
            serializeAndRule(src, type, context)
        },
        Rule.Not::class.java to JsonSerializer<Rule.Not> { src, type, context ->
            serializeNotRule(src, type, context)
        }
    )

    /**
     * OR and AND map every element of "rules" in array order, so an empty array gives a rule with
     * no children. TrackingStatus passes its value to whatever adapter Gson has for
     * BranchConfiguration.TrackingStatus.
     */
    override fun deserialize(
        json: JsonElement, typeOfT: Type, context: JsonDeserializationContext
    ): Rule = json.asJsonObject.let {
        // A missing "type" key gives null and throws in the else branch. For example,
        // {"type":"NOT","rule":{"type":"Constant","value":true}} first matches NOT, then
        // deserializes the inner object as a Rule, giving Not(Constant(true)).
        when (val type = it.get("type")?.asString) {
            "Constant" -> Rule.Constant(
                value = it.get("value").asBoolean
            )
            "OR" -> Rule.Or(
                rules = it.get("rules").asJsonArray.map { json ->
                    context.deserialize<Rule>(json, Rule::class.java)
                }
            )
            "AND" -> Rule.And(
                rules = it.get("rules").asJsonArray.map { json ->
                    context.deserialize<Rule>(json, Rule::class.java)
                }
            )
            "NOT" -> Rule.Not(
                rule = context.deserialize(it.get("rule"), Rule::class.java)
            )
            "TrackingStatus" -> Rule.TrackingStatus(
                value = context.deserialize(
                    it.get("value"),
                    BranchConfiguration.TrackingStatus::class.java
                )
            )
            else -> throw JsonParseException("Unknow ${targetClass.simpleName} type $type")
        }
    }

    companion object {

        fun serializeTrackingStatus(
            rule: Rule.TrackingStatus,
            type: Type,
            context: JsonSerializationContext
        ): JsonElement = JsonObject().apply {
            add("type", JsonPrimitive("TrackingStatus"))
            // The value is written through the context, mirroring how deserialize reads it back
            // through the context.
            add("value", context.serialize(rule.value))
        }

        fun serializeConstant(
            rule: Rule.Constant,
            type: Type,
            context: JsonSerializationContext
        ): JsonElement = JsonObject().apply {
            add("type", JsonPrimitive("Constant"))
            add("value", context.serialize(rule.value))
        }

        fun serializeOrRule(
            rule: Rule.Or,
            type: Type,
            context: JsonSerializationContext
        ): JsonElement = JsonObject().apply {
            add("type", JsonPrimitive("OR"))
            // Child rules are serialized through the context as a list, which gives the JSON array
            // that deserialize maps back element by element.
            add("rules", context.serialize(rule.rules))
        }

        fun serializeAndRule(
            rule: Rule.And,
            type: Type,
            context: JsonSerializationContext
        ): JsonElement = JsonObject().apply {
            add("type", JsonPrimitive("AND"))
            add("rules", context.serialize(rule.rules))
        }

        fun serializeNotRule(
            rule: Rule.Not,
            type: Type,
            context: JsonSerializationContext
        ): JsonElement = JsonObject().apply {
            add("type", JsonPrimitive("NOT"))
            // NOT holds a single child under "rule" rather than a "rules" array.
            add("rule", context.serialize(rule.rule))
        }
    }
}
