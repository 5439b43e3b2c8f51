package io.branch.workfloworchestration.prelude.json

import io.branch.workfloworchestration.core.FuncValue
import kotlinx.serialization.json.Json

/**
 * The JSON functions of the workflow language, all encoding with the one [json] configuration.
 */
class JsonPrelude(val json: Json) {
    val decodeJsonObjectFunc = FuncValue(JsonPreludeFactorySpecialWrapFuncValue1(this))
    val encodeJsonObjectFunc = FuncValue(JsonPreludeFactorySpecialWrapFuncValue2(this))
}
