/*
 * Parses a JSON text argument into a Kotlin value: objects become maps and arrays become lists,
 * while null, scalar or malformed input yields null. The type check and the argument check both
 * run before parsing, and no parse error escapes.
 */
package io.branch.workfloworchestration.prelude.json

import io.branch.workfloworchestration.core.TypeUtils
import io.branch.workfloworchestration.core.UnsupportedArgumentTypeException
import io.branch.workfloworchestration.json.JsonConverters
import kotlin.reflect.KClass
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

class JsonPreludeFactorySpecialWrapFuncValue1(
  private val client: JsonPrelude,
) : suspend (List<Any?>) -> Any? {
  override suspend fun invoke(raw: List<Any?>): Any? {
    for (ix in 0..0) {
      val T = arrayOf<KClass<*>>(String::class)[ix]
      if (!TypeUtils.supportedTypes.contains(T)) {
        throw UnsupportedArgumentTypeException(T)
      }
    }
    val rawArg0 = raw.getOrNull(0)
    // A missing first argument is null here, so it fails the same way as a wrong type.
    if (rawArg0 !is String) {
      TypeUtils.throwUnexpectedType(0, rawArg0, String::class)
    }
    val arg0: String = rawArg0
    val v =
      runCatching {
          // For example, "[1,2]" gives a list and "42" gives null, while "{bad" throws inside
          // runCatching and so also gives null.
          return@runCatching when (val json = Json.decodeFromString(JsonElement.serializer(), arg0)) {
            JsonNull,
            is JsonPrimitive, -> null

            is JsonObject -> JsonConverters.jsonObjectToMap(json)
            is JsonArray -> JsonConverters.jsonArrayToList(json)
          }
        }
        .getOrNull()
    return v
  }
}
