package io.branch.workfloworchestration.prelude.collection

import io.branch.workfloworchestration.core.FuncValue
import io.branch.workfloworchestration.core.UnsupportedArgumentTypeException
import io.branch.workfloworchestration.core.TypeUtils.isTruthy
import io.branch.workfloworchestration.core.TypeUtils.supportedTypes
import io.branch.workfloworchestration.core.TypeUtils.throwUnexpectedType
import kotlin.math.min

/** Returns the number of elements in the receiver, treating it as a `Collection` */
val sizeOf =
    FuncValue { args ->
      if (Any::class !in supportedTypes) throw UnsupportedArgumentTypeException(Any::class)
      // A String's size is its length in UTF-16 units. Null or any other type throws
      // IllegalStateException with no message. The result is widened to Long.
      when (val collection = args.getOrNull(0)) {
        is String -> collection.length
        is Collection<*> -> collection.size
        is Map<*, *> -> collection.size
        else -> throw IllegalStateException()
      }
      .toLong()
    }

/** Returns true if the receiver contains the value, treating it as a `Kollection` */
val contains =
    FuncValue { args ->
      if (Any::class !in supportedTypes) throw UnsupportedArgumentTypeException(Any::class)
      val collection = args.getOrNull(0)
      if (Any::class !in supportedTypes) throw UnsupportedArgumentTypeException(Any::class)
      val value = args.getOrNull(1)
      // For a String this is a substring test, and the value must be a CharSequence. For a Map
      // only the keys are searched.
      when (collection) {
        is String -> collection.contains(value as? CharSequence ?: throwUnexpectedType(1, value, null))
        is Collection<*> -> collection.contains(value)
        is Map<*, *> -> collection.containsKey(value)
        else -> throwUnexpectedType(0, collection, null)
      }
    }

/** Returns true if the receiver does not contain the value, treating it as a `Collection` */
val notContains =
    FuncValue { args ->
      if (Any::class !in supportedTypes) throw UnsupportedArgumentTypeException(Any::class)
      val collection = args.getOrNull(0)
      if (Any::class !in supportedTypes) throw UnsupportedArgumentTypeException(Any::class)
      val value = args.getOrNull(1)
      // This is the exact negation of contains, with the same rules for each receiver type.
      when (collection) {
        is String -> !collection.contains(value as? CharSequence ?: throwUnexpectedType(1, value, null))
        is Collection<*> -> !collection.contains(value)
        is Map<*, *> -> !collection.containsKey(value)
        else -> throwUnexpectedType(0, collection, null)
      }
    }

/** Returns true if the receiver contains the value, treating it as a `Map` */
val mapContainsValue = FuncValue { args ->
  if (Map::class !in supportedTypes) throw UnsupportedArgumentTypeException(Map::class)
  val map = args.getOrNull(0)
  // Unlike contains, this searches the map's values and rejects a non-Map receiver.
  if (map !is Map<*, *>) throwUnexpectedType(0, map, Map::class)
  if (Any::class !in supportedTypes) throw UnsupportedArgumentTypeException(Any::class)
  val value = args.getOrNull(1)
  map.containsValue(value)
}

/** Return true if every item in the collection argument can be found in the receiver */
val containsAll = FuncValue { args ->
  if (Collection::class !in supportedTypes) throw UnsupportedArgumentTypeException(Collection::class)
  val collection = args.getOrNull(0)
  if (collection !is Collection<*>) throwUnexpectedType(0, collection, Collection::class)
  if (Collection::class !in supportedTypes) throw UnsupportedArgumentTypeException(Collection::class)
  val items = args.getOrNull(1)
  if (items !is Collection<*>) throwUnexpectedType(1, items, Collection::class)
  // An empty items collection always yields true.
  collection.containsAll(items)
}

/**
 * Returns a new collection containing the results of applying the given function to each element
 * in the original collection.
 */
val mapEach = FuncValue { args ->
  if (Collection::class !in supportedTypes) throw UnsupportedArgumentTypeException(Collection::class)
  val collection = args.getOrNull(0)
  if (collection !is Collection<*>) throwUnexpectedType(0, collection, Collection::class)
  if (FuncValue::class !in supportedTypes) throw UnsupportedArgumentTypeException(FuncValue::class)
  val callback = args.getOrNull(1)
  if (callback !is FuncValue) throwUnexpectedType(1, callback, FuncValue::class)
  // The callback receives a one-element argument list per element.
  collection.map { value -> callback.func(listOf(value)) }
}

/**
 * Returns a new collection containing the results of applying the given function to each element
 * and its index in the original collection.
 */
val mapIndexed = FuncValue { args ->
  if (Collection::class !in supportedTypes) throw UnsupportedArgumentTypeException(Collection::class)
  val collection = args.getOrNull(0)
  if (collection !is Collection<*>) throwUnexpectedType(0, collection, Collection::class)
  if (FuncValue::class !in supportedTypes) throw UnsupportedArgumentTypeException(FuncValue::class)
  val callback = args.getOrNull(1)
  if (callback !is FuncValue) throwUnexpectedType(1, callback, FuncValue::class)
  // The index goes first and as a Long, matching the numeric type used elsewhere here.
  collection.mapIndexed { i, value -> callback.func(listOf(i.toLong(), value)) }
}

/** Returns a single list of all elements yielded from results of transform function being invoked on each element of original collection. */
val flatMap = FuncValue { args ->
  if (Collection::class !in supportedTypes) throw UnsupportedArgumentTypeException(Collection::class)
  val collection = args.getOrNull(0)
  if (collection !is Collection<*>) throwUnexpectedType(0, collection, Collection::class)
  if (FuncValue::class !in supportedTypes) throw UnsupportedArgumentTypeException(FuncValue::class)
  val callback = args.getOrNull(1)
  if (callback !is FuncValue) throwUnexpectedType(1, callback, FuncValue::class)
  // The callback must return a List. Any other result, including null, fails the cast and throws.
  collection.flatMap { value -> (callback.func(listOf(value)) as List<*>) }
}

/** Reduces the Kollection, as long as it is passed a unary function that receives two args of the same type and returns the same type */
val reduce = FuncValue { args ->
  if (Collection::class !in supportedTypes) throw UnsupportedArgumentTypeException(Collection::class)
  val collection = args.getOrNull(0)
  if (collection !is Collection<*>) throwUnexpectedType(0, collection, Collection::class)
  if (FuncValue::class !in supportedTypes) throw UnsupportedArgumentTypeException(FuncValue::class)
  val callback = args.getOrNull(1)
  if (callback !is FuncValue) throwUnexpectedType(1, callback, FuncValue::class)
  // An empty collection throws UnsupportedOperationException. A single element is returned without
  // calling the callback.
  collection.reduce { acc, value -> callback.func(listOf(acc, value)) }
}

/** Folds the Kollection, as long as it is passed a unary function that receives two args: one of the same type as the Kollection, and another of the same type as the initial value */
val fold = FuncValue { args ->
  if (Collection::class !in supportedTypes) throw UnsupportedArgumentTypeException(Collection::class)
  val collection = args.getOrNull(0)
  if (collection !is Collection<*>) throwUnexpectedType(0, collection, Collection::class)
  if (Any::class !in supportedTypes) throw UnsupportedArgumentTypeException(Any::class)
  val initial = args.getOrNull(1)
  if (FuncValue::class !in supportedTypes) throw UnsupportedArgumentTypeException(FuncValue::class)
  val callback = args.getOrNull(2)
  if (callback !is FuncValue) throwUnexpectedType(2, callback, FuncValue::class)
  // An empty collection returns initial unchanged, and initial may be null.
  collection.fold(initial) { acc, value -> callback.func(listOf(acc, value)) }
}

/** Filters the contents of the Kollection, passing each value to the supplied callback */
val filter = FuncValue { args ->
  if (Collection::class !in supportedTypes) throw UnsupportedArgumentTypeException(Collection::class)
  val collection = args.getOrNull(0)
  if (collection !is Collection<*>) throwUnexpectedType(0, collection, Collection::class)
  if (FuncValue::class !in supportedTypes) throw UnsupportedArgumentTypeException(FuncValue::class)
  val callback = args.getOrNull(1)
  if (callback !is FuncValue) throwUnexpectedType(1, callback, FuncValue::class)
  collection.filter { value -> isTruthy(callback.func(listOf(value))) }
}

/** Filters the contents of the Kollection. Note passing the element *and* the index of the element. */
val filterIndexed = FuncValue { args ->
  if (Collection::class !in supportedTypes) throw UnsupportedArgumentTypeException(Collection::class)
  val collection = args.getOrNull(0)
  if (collection !is Collection<*>) throwUnexpectedType(0, collection, Collection::class)
  if (FuncValue::class !in supportedTypes) throw UnsupportedArgumentTypeException(FuncValue::class)
  val callback = args.getOrNull(1)
  if (callback !is FuncValue) throwUnexpectedType(1, callback, FuncValue::class)
  // The index goes first and as a Long, as in mapIndexed.
  collection.filterIndexed { i, value -> isTruthy(callback.func(listOf(i.toLong(), value))) }
}

/**
 * Takes N elements from the input Kollection.
 * If a Long is passed, it takes N elements from the start of the Kollection.
 * If a unary function is passed, it takes elements from the start of the Kollection until the function returns false. The element that failed is not in the result set.
 */
val take = FuncValue { args ->
  if (Any::class !in supportedTypes) throw UnsupportedArgumentTypeException(Any::class)
  val collection = args.getOrNull(0)
  // Null is rejected here for both the receiver and the limit, before the type dispatch.
  if (collection !is Any) throwUnexpectedType(0, collection, Any::class)
  if (Any::class !in supportedTypes) throw UnsupportedArgumentTypeException(Any::class)
  val limit = args.getOrNull(1)
  if (limit !is Any) throwUnexpectedType(1, limit, Any::class)
  // A Long limit is narrowed to Int, and a negative limit throws IllegalArgumentException. A limit
  // larger than the size returns everything. Only Long is accepted as a count, not Int.
  when (collection) {
    is Collection<*> ->
        when (limit) {
          is Long -> collection.take(limit.toInt())
          is FuncValue ->
              collection.takeWhile { value -> isTruthy(limit.func(listOf(value))) }
          else -> throwUnexpectedType(1, limit, null)
        }
    is String ->
        when (limit) {
          is Long -> collection.take(limit.toInt())
          is FuncValue ->
              collection.takeWhile { value -> isTruthy(limit.func(listOf(value))) }
          else -> throwUnexpectedType(1, limit, null)
        }
    else -> throwUnexpectedType(0, collection, null)
  }
}

/**
 * Takes the first element from the Kollection.
 * If a unary function is provided, it takes the first element from the Kollection that causes the
 * function to return true.
 */
val firstMatching = FuncValue { args ->
  if (Collection::class !in supportedTypes) throw UnsupportedArgumentTypeException(Collection::class)
  val coll = args.getOrNull(0)
  if (coll !is Collection<*>) throwUnexpectedType(0, coll, Collection::class)
  if (FuncValue::class !in supportedTypes) throw UnsupportedArgumentTypeException(FuncValue::class)
  val callback = args.getOrNull(1)
  // The callback is optional. A null or absent second argument means the plain first element.
  if (callback != null && callback !is FuncValue) throwUnexpectedType(1, callback, FuncValue::class)
  if (callback is FuncValue) {
    // The result is null both when the collection is empty and when nothing matches, which cannot
    // be told apart from a null element.
    coll.firstOrNull { element -> isTruthy(callback.func(listOf(element))) }
  } else {
    coll.firstOrNull()
  }
}

/**
 * Takes the last element from the Kollection.
 * If a unary function is provided, it takes the last element from the Kollection that causes the
 * function to return true.
 */
val lastMatching = FuncValue { args ->
  if (Collection::class !in supportedTypes) throw UnsupportedArgumentTypeException(Collection::class)
  val coll = args.getOrNull(0)
  if (coll !is Collection<*>) throwUnexpectedType(0, coll, Collection::class)
  if (FuncValue::class !in supportedTypes) throw UnsupportedArgumentTypeException(FuncValue::class)
  val callback = args.getOrNull(1)
  // The callback is optional. A null or absent second argument means the plain last element.
  if (callback != null && callback !is FuncValue) throwUnexpectedType(1, callback, FuncValue::class)
  if (callback is FuncValue) {
    // The result is null both when the collection is empty and when nothing matches, which cannot
    // be told apart from a null element.
    coll.lastOrNull { element -> isTruthy(callback.func(listOf(element))) }
  } else {
    coll.lastOrNull()
  }
}

/**
 * Returns a view of the portion of the List between the 'from' and 'to', inclusive start and exclusive end index.
 */
val subList = FuncValue { args ->
  if (List::class !in supportedTypes) throw UnsupportedArgumentTypeException(List::class)
  val list = args.getOrNull(0)
  if (list !is List<*>) throwUnexpectedType(0, list, List::class)
  if (Long::class !in supportedTypes) throw UnsupportedArgumentTypeException(Long::class)
  val from = args.getOrNull(1)
  if (from !is Long) throwUnexpectedType(1, from, Long::class)
  if (Long::class !in supportedTypes) throw UnsupportedArgumentTypeException(Long::class)
  val to = args.getOrNull(2)
  if (to !is Long) throwUnexpectedType(2, to, Long::class)
  // A start past the end is clamped to the list size and the end is capped at the size. For
  // example, a list of 3 with from 5 and to 10 becomes subList(3, 3), an empty view. A negative
  // start, or an end below the start, still throws.
  list.subList(if (from > list.size) list.size else from.toInt(), min(list.size, to.toInt()))
}

/**
 * Return a new Map built from the pair arguments
 * */
val toMap =
    FuncValue { args ->
      require(args.all { it.isPair() }) { "All arguments must be pair" }
      // A later pair with the same first overwrites an earlier one. Null keys and values are kept
      // as they are.
      mapOf(*args.map { (it as Map<String, Any?>).let { pair -> pair["first"] to pair["second"] } }.toTypedArray())
    }

/**
 * Return a new Map built from the pair arguments, skipping null arguments and pairs whose first or
 * second is null
 */
val toMapSkippingNulls =
    FuncValue { args ->
      require(args.all { it == null || it.isPair() }) { "All arguments must be pair or null" }
      // Keys are stringified with toString(), and a later pair with the same key overwrites an
      // earlier one. Since this is a HashMap, insertion order is not kept.
      HashMap<String, Any?>().apply {
        args.forEach {
          if (it != null) {
            (it as Map<String, Any?>).let { pair ->
              (pair["first"]?.toString() to pair["second"]).let { pairs ->
                if (pairs.first != null && pairs.second != null) {
                  set(pairs.first!!, pairs.second!!)
                }
              }
            }
          }
        }
      }
    }

/**
 * Create a new Map with the values of the parameter map, keyed by the result of passing each
 * entry, as a map of "key" and "value", to the callback passed in as a param.
 * */
val mapKeys =
    FuncValue { args ->
      if (Map::class !in supportedTypes) throw UnsupportedArgumentTypeException(Map::class)
      val map = args.getOrNull(0)
      if (map !is Map<*, *>) throwUnexpectedType(0, map, Map::class)
      if (FuncValue::class !in supportedTypes) throw UnsupportedArgumentTypeException(FuncValue::class)
      val callback = args.getOrNull(1)
      if (callback !is FuncValue) throwUnexpectedType(1, callback, FuncValue::class)
      // If the callback yields the same key for two entries, the later entry's value wins. The
      // LinkedHashMap keeps the source's iteration order.
      map.mapKeysTo(LinkedHashMap(map.size)) {
        callback.func(listOf(mapOf("key" to it.key, "value" to it.value)))
      }
    }

/**
 * Create a new Map with the keys of the parameter map, each mapped to the result of passing the
 * entry, as a map of "key" and "value", to the callback passed in as a param.
 * */
val mapValues =
    FuncValue { args ->
      if (Map::class !in supportedTypes) throw UnsupportedArgumentTypeException(Map::class)
      val map = args.getOrNull(0)
      if (map !is Map<*, *>) throwUnexpectedType(0, map, Map::class)
      if (FuncValue::class !in supportedTypes) throw UnsupportedArgumentTypeException(FuncValue::class)
      val callback = args.getOrNull(1)
      if (callback !is FuncValue) throwUnexpectedType(1, callback, FuncValue::class)
      map
          .mapValuesTo(LinkedHashMap(map.size)) {
            callback.func(
                listOf(mapOf("key" to it.key, "value" to it.value)))
          }
    }

/** Create a copy of the map */
val copyMap = FuncValue { args ->
  if (Map::class !in supportedTypes) throw UnsupportedArgumentTypeException(Map::class)
  val map = args.getOrNull(0)
  if (map !is Map<*, *>) throwUnexpectedType(0, map, Map::class)
  // This is a shallow copy: nested values are shared with the source, and HashMap does not keep
  // the source's order.
  HashMap(map)
}

/** Return a Map containing the first and second args */
val toPair = FuncValue { args ->
  if (Any::class !in supportedTypes) throw UnsupportedArgumentTypeException(Any::class)
  val first = args.getOrNull(0)
  if (Any::class !in supportedTypes) throw UnsupportedArgumentTypeException(Any::class)
  val second = args.getOrNull(1)
  // This "first"/"second" shape is exactly what isPair, toMap and toMapSkippingNulls expect.
  mapOf("first" to first, "second" to second)
}

/**
 * Group the Kollection by the result of passing each value to the callback, and return a Map
 */
val groupBy = FuncValue { args ->
  if (Collection::class !in supportedTypes) throw UnsupportedArgumentTypeException(Collection::class)
  val collection = args.getOrNull(0)
  if (collection !is Collection<*>) throwUnexpectedType(0, collection, Collection::class)
  if (FuncValue::class !in supportedTypes) throw UnsupportedArgumentTypeException(FuncValue::class)
  val callback = args.getOrNull(1)
  if (callback !is FuncValue) throwUnexpectedType(1, callback, FuncValue::class)
  // Groups appear in the order their keys are first seen, and each group keeps the original
  // element order.
  collection.groupBy { callback.func(listOf(it)) }
}

/**
 * Sort the Kollection by the result of passing each value to the callback, and return the sorted
 * values as a list
 */
val sortedKeysBy =
    FuncValue { args ->
      if (Collection::class !in supportedTypes) throw UnsupportedArgumentTypeException(Collection::class)
      val collection = args.getOrNull(0)
      if (collection !is Collection<*>) throwUnexpectedType(0, collection, Collection::class)
      if (FuncValue::class !in supportedTypes) throw UnsupportedArgumentTypeException(FuncValue::class)
      val callback = args.getOrNull(1)
      if (callback !is FuncValue) throwUnexpectedType(1, callback, FuncValue::class)
      // Each element is paired with its own key, so equal elements are all kept in input order.
      val sortKeys = ArrayList<Pair<Any?, Comparable<*>>>()
      for (key in collection) {
        sortKeys.add(key to callback.func(listOf(key)).asComparable())
      }
      sortKeys
          .sortedWith(Comparator { x, y ->
            when {
              y.second === MinimumSentinel -> if (x.second === MinimumSentinel) 0 else 1
              else -> (x.second as Comparable<Any?>).compareTo(y.second)
            }
          })
          .map { it.first }
    }

/** Sort the argument by the position of each value in the parameter */
val zip =
    FuncValue { args ->
      if (Collection::class !in supportedTypes) throw UnsupportedArgumentTypeException(Collection::class)
      val collection = args.getOrNull(0)
      if (collection !is Collection<*>) throwUnexpectedType(0, collection, Collection::class)
      if (List::class !in supportedTypes) throw UnsupportedArgumentTypeException(List::class)
      val order = args.getOrNull(1)
      if (order !is List<*>) throwUnexpectedType(1, order, List::class)
      // An element missing from order gets index -1 and sorts before every listed one, and the
      // stable sort keeps such elements in their original order. For example, [c, a, x] with order
      // [a, c] gives [x, a, c].
      collection.sortedWith(compareBy<Any?> { order.indexOf(it) })
    }

/**
 * Return this map's entries as a list of maps. Each map contains only two entries: "key" and
 * "value"
 */
val entriesToMaps =
    FuncValue { args ->
      if (Map::class !in supportedTypes) throw UnsupportedArgumentTypeException(Map::class)
      val map = args.getOrNull(0)
      if (map !is Map<*, *>) throwUnexpectedType(0, map, Map::class)
      // Each entry becomes a fresh two-entry map with "key" and "value", the same shape passed to
      // the mapKeys and mapValues callbacks.
      map.entries.map { mapOf("key" to it.key, "value" to it.value) }
    }

/** Return this map's keys as a kollection */
val keys = FuncValue { args ->
  if (Map::class !in supportedTypes) throw UnsupportedArgumentTypeException(Map::class)
  val map = args.getOrNull(0)
  if (map !is Map<*, *>) throwUnexpectedType(0, map, Map::class)
  // The key Set is returned as is, while values below is turned into a List with toList().
  map.keys
}

/** Return the map's values as a kollection */
val values = FuncValue { args ->
  if (Map::class !in supportedTypes) throw UnsupportedArgumentTypeException(Map::class)
  val map = args.getOrNull(0)
  if (map !is Map<*, *>) throwUnexpectedType(0, map, Map::class)
  map.values.toList()
}

/**
 * Only these six types and null are accepted as sort keys; anything else throws
 * IllegalStateException.
 */
internal fun Any?.asComparable(): Comparable<*> {
  return when (this) {
    is Double -> this
    is Float -> this
    is Int -> this
    is Long -> this
    is Boolean -> this
    is String -> this
    // A null sort key becomes the sentinel so that it can take part in the comparator.
    null -> MinimumSentinel
    else -> throw IllegalStateException("Not a valid comparable: $this")
  }
}

/** Sort key for null values, ordered before every other value */
private object MinimumSentinel : Comparable<Any?> {
  /**
   * This always returns -1, so the sentinel reports itself smaller than any value, including
   * another sentinel.
   */
  override fun compareTo(other: Any?): Int {
    return -1
  }
}

/**
 * A pair must have exactly two entries, "first" and "second". A map with any extra entry is
 * rejected.
 */
internal fun Any?.isPair(): Boolean =
    (this is Map<*, *>) &&
        (this as Map<String, Any>).run {
          size == 2 && contains("first") && contains("second")
        }
