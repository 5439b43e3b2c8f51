/*
 * Exposes named helper functions to workflow scripts as FuncValue entries, each reading a
 * positional argument list and casting each entry to the type it needs. A wrong type throws
 * ClassCastException, and a missing required argument throws an index error. The record entries
 * forward result ids, impression and global data to a ResultSource. filterModel picks a model's
 * keys either by exact name or by stripping prefixes, then merges them as impression data.
 */
package io.branch.sdk.workflows.discovery

import android.text.TextUtils
import app.metrics2.ResultSource
import io.branch.workfloworchestration.core.FuncValue
import org.json.JSONObject
import java.net.URLEncoder
import java.text.Normalizer
import kotlin.math.pow
import kotlin.random.Random

/**
 * Callback arguments are FuncValues invoked with a one-element list holding the current item;
 * numeric ids arrive as Long and are narrowed to Int. takeDistinctBy keeps the first map for each
 * key value, then takes the first n. The ifTrue and ifFalse entries run their callback only for
 * the exact Boolean, otherwise returning null. mergeMaps skips null maps, and later maps overwrite
 * earlier keys. randomLong excludes its upper bound. randomBiased raises a uniform value in [0,1)
 * to the given power, so an exponent of 2 skews toward 0.
 */
@Suppress("UNCHECKED_CAST")
val DISCO_EXTRA_FUNCTIONS = mapOf(
    "HashSet" to FuncValue { args -> HashSet(args[0] as Collection<Any?>) },
    "takeDistinctBy" to FuncValue { args ->
        (args[0] as List<Map<String, Any?>>).distinctBy { it[args[1] as String] }
            .take((args[2] as Number).toInt())
    },
    "jsonParseObject" to FuncValue { args ->
        val json = JSONObject(args[0] as String)
        // Only top-level keys are read, and nested objects or arrays stay as the org.json values
        // that opt returns.
        json.keys().asSequence().associateWith { json.opt(it) }
    },
    "dedupeOn" to FuncValue { args ->
        (args[0] as List<Map<String, Any?>>).distinctBy { it[args[1] as String] }
    },
    "mapNotNull" to FuncValue { args ->
        (args[0] as List<Any?>).mapNotNull { (args[1] as FuncValue).invoke(listOf(it)) }
    },
    "also" to FuncValue { args ->
        args[0].also { (args[1] as FuncValue).invoke(listOf(it)) }
    },
    "ifTrue" to FuncValue { args ->
        if (args[0] == true) (args[1] as FuncValue).invoke(emptyList()) else null
    },
    "ifFalse" to FuncValue { args ->
        if (args[0] == false) (args[1] as FuncValue).invoke(emptyList()) else null
    },
    "mergeMaps" to FuncValue { args ->
        buildMap<String, Any?> { args.forEach { (it as Map<String, Any?>?)?.let { map -> putAll(map) } } }
    },
    "filterNotNull" to FuncValue { args -> (args[0] as List<Any?>).filterNotNull() },
    "flatten" to FuncValue { args -> (args[0] as List<List<Any?>>).flatten() },
    "projection" to FuncValue { args ->
        (args[0] as List<Map<String, Any?>>).map { it[args[1] as String] }
    },
    "deleteKeys" to FuncValue { args ->
        (args[0] as Map<String, Any?>) - (args[1] as List<String>).toSet()
    },
    "recordRemoval" to FuncValue { args ->
        (args[0] as ResultSource).recordRemovalReason((args[1] as Long).toInt(), args[2] as String)
    },
    "recordRequest" to FuncValue { args ->
        (args[0] as ResultSource).addGlobalData(args[1] as Map<String, Any?>)
    },
    "recordExtras" to FuncValue { args ->
        filterModel(
            args[0] as ResultSource, args[1] as Long, args[2] as Map<String, Any?>,
            args.getOrNull(3) as List<String>?, args.getOrNull(4) as List<String>?
        )
    },
    "recordAutosuggest" to FuncValue { args ->
        filterModel(
            args[0] as ResultSource, args[1] as Long, args[2] as Map<String, Any?>,
            args.getOrNull(3) as List<String>?, args.getOrNull(4) as List<String>?
        )
    },
    "recordEntity" to FuncValue { args ->
        (args[0] as ResultSource).mergeImpressionData((args[1] as Long).toInt(), args[2] as Map<String, Any?>)
    },
    "forEach" to FuncValue { args ->
        (args[0] as List<Any?>).forEach { (args[1] as FuncValue).invoke(listOf(it)) }
    },
    "encodeUrl" to FuncValue { args -> URLEncoder.encode(args[0] as String, "UTF-8") },
    "encodeHtml" to FuncValue { args -> TextUtils.htmlEncode(args[0] as String) },
    "encodeJson" to FuncValue { args -> JSONObject.quote(args[0] as String) },
    "filterKeys" to FuncValue { args ->
        (args[0] as Map<String, Any?>).filterKeys { (args[1] as FuncValue).invoke(listOf(it)) == true }
    },
    "filterValues" to FuncValue { args ->
        (args[0] as Map<String, Any?>).filterValues { (args[1] as FuncValue).invoke(listOf(it)) == true }
    },
    "randomLong" to FuncValue { args -> Random.nextLong(args[0] as Long, args[1] as Long) },
    "randomDouble" to FuncValue { Random.nextDouble() },
    "shuffleList" to FuncValue { args -> (args[0] as List<Any?>).shuffled() },
    "randomBiased" to FuncValue { args -> Random.nextDouble().pow((args[0] as Number).toDouble()) },
    "normalizeText" to FuncValue { args ->
        Normalizer.normalize(args[0] as String, Normalizer.Form.NFD)
            .replace(Regex("\\p{Mn}+"), "").lowercase()
    },
    "matchesRegex" to FuncValue { args -> Regex(args[1] as String).containsMatchIn(args[0] as String) },
    "replaceRegex" to FuncValue { args ->
        (args[0] as String).replace(Regex(args[1] as String), args[2] as String)
    }
)


/**
 * Non-null prefixes take precedence and the properties list is then ignored; when both are null
 * nothing is recorded.
 */
fun filterModel(
    vr: ResultSource,
    resultId: Long,
    model: Map<String, Any?>, prefixes: List<String>?,
    properties: List<String>?
) {
    if (prefixes == null) {
        if (properties != null) {
            vr.mergeImpressionData(
                resultId.toInt(),
                model.filter {
                    // An exact-name match keeps each selected key unchanged.
                    properties.contains(it.key)
                }
            )
        }
    } else {
        val prefixMatcher = PrefixMatcher(prefixes)
        vr.mergeImpressionData(
            resultId.toInt(),
            buildMap<String, Any?> {
                // Keys that no prefix matches are dropped, and if two keys strip to the same
                // suffix, the one met later in the model's iteration wins.
                for ((key, value) in model)
                    prefixMatcher.stripPrefix(key)
                        ?.let { suffix -> put(suffix, value) }
            }
        )
    }
}
