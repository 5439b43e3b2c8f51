package io.branch.workfloworchestration.prelude;

import io.branch.workfloworchestration.core.FuncValue;
import io.branch.workfloworchestration.prelude.channels.ChannelsPrelude;
import io.branch.workfloworchestration.prelude.collection.CollectionKt;
import io.branch.workfloworchestration.prelude.math.MathPreludeFactory;
import io.branch.workfloworchestration.prelude.sets.SetsKt;
import json.JsonFunctions;
import workflow.lang.LangFuncs;
import workflow.strings.StringFunctions;

import java.util.Map;

import kotlin.Pair;

/**
 * Aggregates all workflow language functions from all modules.
 * Call {@link #buildFunctions()} to get the combined map.
 */
public abstract class PreludeRegistry {

    /**
     * One shared instance, so the JSON function values are the same objects in every map built
     * below.
     */
    public static final JsonFunctions json = new JsonFunctions(kotlinx.serialization.json.a_2.d);

    /**
     * Builds a new mutable map on every call, so a caller can add or remove entries without
     * changing what other callers get. The function objects inside are static fields, so every map
     * returned here holds the same instances.
     */
    public static java.util.HashMap<String, Object> buildFunctions() {
        Map<String, Object> mathFunctions = MathPreludeFactory.createFunctions();
        // The keys are the names scripts call. The values are static fields, so nothing is created
        // per call here.
        Map<String, FuncValue> collectionFunctions = kotlin.collections.MapsKt.mapOf(
                new Pair<String, FuncValue>("HashMap", CollectionKt.hashMapFunc),
                new Pair<String, FuncValue>("len", CollectionKt.lenFunc),
                new Pair<String, FuncValue>("contains", CollectionKt.containsFunc),
                new Pair<String, FuncValue>("notContains", CollectionKt.notContainsFunc),
                new Pair<String, FuncValue>("containsValue", CollectionKt.containsValueFunc),
                new Pair<String, FuncValue>("containsAll", CollectionKt.containsAllFunc),
                new Pair<String, FuncValue>("map", CollectionKt.mapFunc),
                new Pair<String, FuncValue>("mapIndexed", CollectionKt.mapIndexedFunc),
                new Pair<String, FuncValue>("flatMap", CollectionKt.flatMapFunc),
                new Pair<String, FuncValue>("reduce", CollectionKt.reduceFunc),
                new Pair<String, FuncValue>("fold", CollectionKt.foldFunc),
                new Pair<String, FuncValue>("filter", CollectionKt.filterFunc),
                new Pair<String, FuncValue>("filterIndexed", CollectionKt.filterIndexedFunc),
                new Pair<String, FuncValue>("take", CollectionKt.takeFunc),
                new Pair<String, FuncValue>("firstOrNull", CollectionKt.firstOrNullFunc),
                new Pair<String, FuncValue>("lastOrNull", CollectionKt.lastOrNullFunc),
                new Pair<String, FuncValue>("subList", CollectionKt.subListFunc),
                new Pair<String, FuncValue>("mapKeys", CollectionKt.mapKeysFunc),
                new Pair<String, FuncValue>("mapOf", CollectionKt.mapOfFunc),
                new Pair<String, FuncValue>("mapOfNotNull", CollectionKt.mapOfNotNullFunc),
                new Pair<String, FuncValue>("mapValues", CollectionKt.mapValuesFunc),
                new Pair<String, FuncValue>("to", CollectionKt.toFunc),
                new Pair<String, FuncValue>("groupBy", CollectionKt.groupByFunc),
                new Pair<String, FuncValue>("sortBy", CollectionKt.sortByFunc),
                new Pair<String, FuncValue>("sortByFields", CollectionKt.sortByFieldsFunc),
                new Pair<String, FuncValue>("entries", CollectionKt.entriesFunc),
                new Pair<String, FuncValue>("keys", CollectionKt.keysFunc),
                new Pair<String, FuncValue>("values", CollectionKt.valuesFunc)
        );

        Map<String, Object> channelFunctions = ChannelsPrelude.channelFunctions();

        Map<String, FuncValue> stringFunctions = kotlin.collections.MapsKt.mapOf(
                new Pair<String, FuncValue>("startsWith", StringFunctions.startsWithFunc),
                new Pair<String, FuncValue>("endsWith", StringFunctions.endsWithFunc),
                new Pair<String, FuncValue>("toUpper", StringFunctions.toUpperFunc),
                new Pair<String, FuncValue>("toLower", StringFunctions.toLowerFunc),
                new Pair<String, FuncValue>("toCapitalized", StringFunctions.toCapitalizedFunc),
                new Pair<String, FuncValue>("replace", StringFunctions.replaceFunc),
                new Pair<String, FuncValue>("split", StringFunctions.splitFunc),
                new Pair<String, FuncValue>("joinToString", StringFunctions.joinToStringFunc),
                new Pair<String, FuncValue>("substring", StringFunctions.substringFunc),
                new Pair<String, FuncValue>("drop", StringFunctions.dropFunc),
                new Pair<String, FuncValue>("dropLast", StringFunctions.dropLastFunc),
                new Pair<String, FuncValue>("indexOf", StringFunctions.indexOfFunc),
                new Pair<String, FuncValue>("lastIndexOf", StringFunctions.lastIndexOfFunc)
        );

        Map<String, FuncValue> setFunctions = kotlin.collections.MapsKt.mapOf(
                new Pair<String, FuncValue>("setOf", SetsKt.setOfFunc),
                new Pair<String, FuncValue>("toSet", SetsKt.toSetFunc),
                new Pair<String, FuncValue>("intersect", SetsKt.intersectFunc),
                new Pair<String, FuncValue>("symmetricDiff", SetsKt.symmetricDiffFunc)
        );

        Map<String, FuncValue> jsonFunctions = kotlin.collections.MapsKt.mapOf(
                new Pair<String, FuncValue>("decodeJsonObject", json.decodeJsonObjectFunc),
                new Pair<String, FuncValue>("encodeJsonObject", json.encodeJsonObjectFunc)
        );

        // The groups are merged in order, and a later key replaces an earlier key with the same
        // name. No name repeats among the collection, conversion, string, set and JSON names
        // listed here. A new name that matches an existing one would silently shadow whichever
        // group was merged first.
        var functions = new java.util.HashMap<String, Object>();
        functions.putAll(mathFunctions);
        functions.putAll(collectionFunctions);
        // All channel functions sit nested under the single key "channels". That is why their
        // "map", "filter", "reduce", "first", "last" and "toList" do not collide with the
        // top-level functions of the same names. It is also why the value type of the combined map
        // is Object rather than FuncValue.
        functions.put("channels", channelFunctions);
        // "toString" here is a script function name and has no relation to Object.toString.
        functions.putAll(kotlin.collections.MapsKt.mapOf(
                new Pair<String, FuncValue>("toDouble", LangFuncs.toDoubleFunc),
                new Pair<String, FuncValue>("toLong", LangFuncs.toLongFunc),
                new Pair<String, FuncValue>("toString", LangFuncs.toStringFunc),
                new Pair<String, FuncValue>("toDoubleOrNull", LangFuncs.toDoubleOrNullFunc),
                new Pair<String, FuncValue>("toLongOrNull", LangFuncs.toLongOrNullFunc),
                new Pair<String, FuncValue>("toBoolean", LangFuncs.toBooleanFunc),
                new Pair<String, FuncValue>("toList", LangFuncs.toListFunc),
                new Pair<String, FuncValue>("hashOf", LangFuncs.hashOfFunc),
                new Pair<String, FuncValue>("sha256", LangFuncs.sha256Func),
                new Pair<String, FuncValue>("md5", LangFuncs.md5Func)
        ));
        functions.putAll(stringFunctions);
        functions.putAll(setFunctions);
        functions.putAll(jsonFunctions);

        return functions;
    }
}
