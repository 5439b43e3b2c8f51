/*
 * Builds the single name-to-function table that workflow scripts look calls up in, by gathering
 * the function maps of the math, collection, channel, conversion, string, set and JSON modules.
 * The entries for each module are named here, except for math and channels, whose maps come
 * ready-made from their own factories. The module maps are copied one after another into a fresh
 * HashMap, so if two modules used the same key, the one copied later would win. Channel functions
 * stay apart as a nested map under one key instead of being merged flat.
 */
package io.branch.workfloworchestration.prelude;

import io.branch.workfloworchestration.core.FuncValue;
import io.branch.workfloworchestration.prelude.channels.ChannelsPrelude;
import io.branch.workfloworchestration.prelude.collection.CollectionKtKt;
import io.branch.workfloworchestration.prelude.math.MathPreludeFactory;
import io.branch.workfloworchestration.prelude.json.JsonPrelude;
import io.branch.workfloworchestration.prelude.lang.LangKtKt;
import io.branch.workfloworchestration.prelude.sets.SetsKtKt;
import io.branch.workfloworchestration.prelude.strings.StringsKtKt;

import java.util.Map;

import kotlin.Pair;
import kotlinx.serialization.json.Json;

/**
 * Aggregates all workflow language functions from all modules.
 * Call {@link #buildFunctions()} to get the combined map.
 */
public abstract class PreludeRegistry {

    /**
     * Shared by every call of buildFunctions and built once, when the class loads, with the
     * default Json configuration. Only its decode and encode function values are published, as the
     * two entries of jsonFunctions.
     */
    public static final JsonPrelude json = new JsonPrelude(Json.Default);

    /**
     * Returns a new mutable HashMap on each call, so one caller can add or replace entries without
     * affecting another. The values are FuncValue objects except the "channels" entry, which holds
     * a Map, hence the Object value type.
     */
    public static java.util.HashMap<String, Object> buildFunctions() {
        Map<String, Object> mathFunctions = MathPreludeFactory.createFunctions();
        // The key is the name scripts call, and it often differs from the getter, for example
        // "len" maps to getSizeOf and "firstOrNull" to getFirstMatching. Renaming a key changes
        // what workflows must call.
        Map<String, FuncValue> collectionFunctions = kotlin.collections.MapsKt.mapOf(
                new Pair<String, FuncValue>("HashMap", CollectionKtKt.getCopyMap()),
                new Pair<String, FuncValue>("len", CollectionKtKt.getSizeOf()),
                new Pair<String, FuncValue>("contains", CollectionKtKt.getContains()),
                new Pair<String, FuncValue>("notContains", CollectionKtKt.getNotContains()),
                new Pair<String, FuncValue>("containsValue", CollectionKtKt.getMapContainsValue()),
                new Pair<String, FuncValue>("containsAll", CollectionKtKt.getContainsAll()),
                new Pair<String, FuncValue>("map", CollectionKtKt.getMapEach()),
                new Pair<String, FuncValue>("mapIndexed", CollectionKtKt.getMapIndexed()),
                new Pair<String, FuncValue>("flatMap", CollectionKtKt.getFlatMap()),
                new Pair<String, FuncValue>("reduce", CollectionKtKt.getReduce()),
                new Pair<String, FuncValue>("fold", CollectionKtKt.getFold()),
                new Pair<String, FuncValue>("filter", CollectionKtKt.getFilter()),
                new Pair<String, FuncValue>("filterIndexed", CollectionKtKt.getFilterIndexed()),
                new Pair<String, FuncValue>("take", CollectionKtKt.getTake()),
                new Pair<String, FuncValue>("firstOrNull", CollectionKtKt.getFirstMatching()),
                new Pair<String, FuncValue>("lastOrNull", CollectionKtKt.getLastMatching()),
                new Pair<String, FuncValue>("subList", CollectionKtKt.getSubList()),
                new Pair<String, FuncValue>("mapKeys", CollectionKtKt.getMapKeys()),
                new Pair<String, FuncValue>("mapOf", CollectionKtKt.getToMap()),
                new Pair<String, FuncValue>("mapOfNotNull", CollectionKtKt.getToMapSkippingNulls()),
                new Pair<String, FuncValue>("mapValues", CollectionKtKt.getMapValues()),
                new Pair<String, FuncValue>("to", CollectionKtKt.getToPair()),
                new Pair<String, FuncValue>("groupBy", CollectionKtKt.getGroupBy()),
                new Pair<String, FuncValue>("sortBy", CollectionKtKt.getSortedKeysBy()),
                new Pair<String, FuncValue>("sortByFields", CollectionKtKt.getZip()),
                new Pair<String, FuncValue>("entries", CollectionKtKt.getEntriesToMaps()),
                new Pair<String, FuncValue>("keys", CollectionKtKt.getKeys()),
                new Pair<String, FuncValue>("values", CollectionKtKt.getValues())
        );

        // Kept as one map instead of merged, because its keys "map", "reduce", "filter" and
        // "toList" also exist at top level and flattening it would collide with them.
        Map<String, Object> channelFunctions = ChannelsPrelude.channelFunctions();

        Map<String, FuncValue> stringFunctions = kotlin.collections.MapsKt.mapOf(
                new Pair<String, FuncValue>("startsWith", StringsKtKt.getStartsWith()),
                new Pair<String, FuncValue>("endsWith", StringsKtKt.getEndsWith()),
                new Pair<String, FuncValue>("toUpper", StringsKtKt.getToUpperCase()),
                new Pair<String, FuncValue>("toLower", StringsKtKt.getToLowerCase()),
                new Pair<String, FuncValue>("toCapitalized", StringsKtKt.getCapitalize()),
                new Pair<String, FuncValue>("replace", StringsKtKt.getReplace()),
                new Pair<String, FuncValue>("split", StringsKtKt.getSplit()),
                new Pair<String, FuncValue>("joinToString", StringsKtKt.getJoinToString()),
                new Pair<String, FuncValue>("substring", StringsKtKt.getSubstring()),
                new Pair<String, FuncValue>("drop", StringsKtKt.getDrop()),
                new Pair<String, FuncValue>("dropLast", StringsKtKt.getDropLast()),
                new Pair<String, FuncValue>("indexOf", StringsKtKt.getIndexOf()),
                new Pair<String, FuncValue>("lastIndexOf", StringsKtKt.getLastIndexOf())
        );

        Map<String, FuncValue> setFunctions = kotlin.collections.MapsKt.mapOf(
                new Pair<String, FuncValue>("setOf", SetsKtKt.getListToArray()),
                new Pair<String, FuncValue>("toSet", SetsKtKt.getToSet()),
                new Pair<String, FuncValue>("intersect", SetsKtKt.getIntersect()),
                new Pair<String, FuncValue>("symmetricDiff", SetsKtKt.getSymmetricDifference())
        );

        Map<String, FuncValue> jsonFunctions = kotlin.collections.MapsKt.mapOf(
                new Pair<String, FuncValue>("decodeJsonObject", json.getDecodeJsonObjectFunc()),
                new Pair<String, FuncValue>("encodeJsonObject", json.getEncodeJsonObjectFunc())
        );

        // Unlike the mapOf module maps, this HashMap does not keep insertion order, so callers
        // must not rely on the iteration order of the result.
        var functions = new java.util.HashMap<String, Object>();
        functions.putAll(mathFunctions);
        functions.putAll(collectionFunctions);
        // Nesting under one key means a top-level "map" or "reduce" lookup finds the collection
        // version, not the channel one.
        functions.put("channels", channelFunctions);
        // Conversion and hashing functions are built inline. They are copied after collections and
        // before strings, an order that matters only if a key repeats.
        functions.putAll(kotlin.collections.MapsKt.mapOf(
                new Pair<String, FuncValue>("toDouble", LangKtKt.getAsDouble()),
                new Pair<String, FuncValue>("toLong", LangKtKt.getAsLong()),
                new Pair<String, FuncValue>("toString", LangKtKt.getAsString()),
                new Pair<String, FuncValue>("toDoubleOrNull", LangKtKt.getAsDoubleOrNull()),
                new Pair<String, FuncValue>("toLongOrNull", LangKtKt.getAsLongOrNull()),
                new Pair<String, FuncValue>("toBoolean", LangKtKt.getAsBoolean()),
                new Pair<String, FuncValue>("toList", LangKtKt.getAsList()),
                new Pair<String, FuncValue>("hashOf", LangKtKt.getAsHashCode()),
                new Pair<String, FuncValue>("sha256", LangKtKt.getSha256()),
                new Pair<String, FuncValue>("md5", LangKtKt.getMd5())
        ));
        // None of the string, set or JSON keys repeats a key named earlier in this method, but a
        // math key with the same name would be replaced here.
        functions.putAll(stringFunctions);
        functions.putAll(setFunctions);
        functions.putAll(jsonFunctions);

        return functions;
    }
}
