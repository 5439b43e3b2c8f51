/*
 * Serialises a map or list argument to JSON text with the client's Json instance, and gives null
 * for any other non-null value. A null or missing argument fails before encoding starts.
 */
package io.branch.workfloworchestration.prelude.json

import io.branch.workfloworchestration.core.TypeUtils
import io.branch.workfloworchestration.core.UnsupportedArgumentTypeException
import io.branch.workfloworchestration.json.JsonConverters
import kotlin.reflect.KClass
import kotlinx.serialization.encodeToString

class JsonPreludeFactorySpecialWrapFuncValue2(
  private val client: JsonPrelude,
) : suspend (List<Any?>) -> Any? {
  override suspend fun invoke(raw: List<Any?>): Any? {
    for (ix in 0..0) {
      val T = arrayOf<KClass<*>>(Any::class)[ix]
      if (!TypeUtils.supportedTypes.contains(T)) {
        throw UnsupportedArgumentTypeException(T)
      }
    }
    val rawArg0 = raw.getOrNull(0)
    if (rawArg0 == null) TypeUtils.throwUnexpectedType(0, rawArg0, Any::class)
    val arg0 = rawArg0
    val v =
      runCatching {
          // Any conversion or encoding failure inside this block is caught by runCatching, so the
          // caller gets null instead of an exception.
          return@runCatching when (arg0) {
            is Map<*, *> -> client.json.encodeToString(JsonConverters.mapToJsonObject(arg0))
            is List<*> -> client.json.encodeToString(JsonConverters.listToJsonArray(arg0))
            else -> null
          }
        }
        .getOrNull()
    return v
  }
}
