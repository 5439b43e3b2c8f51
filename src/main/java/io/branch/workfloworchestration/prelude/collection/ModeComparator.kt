/*
 * Packs several comparison strategies into one Comparator, chosen by mode and driven by whatever
 * target holds: a comparison lambda, a list of map keys, an entity id getter, a reference to a
 * score map, or, for mode 2, an object whose field is read as a byte array. The secondary
 * constructors set up modes 0, 1 and 3; other modes need the primary constructor.
 */
package io.branch.workfloworchestration.prelude.collection

import com.mi.selletec.common.bean.ISort
import comparison.compareNullable
import entity.EntityIdGetter
import io.objectbox.flatbuffers.k_2
import io.objectbox.flatbuffers.l_2
import io.objectbox.relation.ToMany
import kotlin.jvm.internal.Ref
import app.sort.score.ItemScoreResult

class ModeComparator(@JvmField var target: Any?, @JvmField val mode: Int) : Comparator<Any?> {
    // Mode 1; the key list is assigned to target afterwards.
    constructor()
            : this(null, 1)
    constructor(comparator: (v1: Any?, v2: Any?) -> Number)
            : this(comparator, 0)
    constructor(many: ToMany<*>)
            : this(many.relationInfo.targetInfo.idGetter, 3)
    override fun compare(o1: Any?, o2: Any?): Int {
        when (mode) {
            0 ->
                return (target as (Any?, Any?) -> Number).invoke(o1, o2).toInt()
            1 -> {
                val m1 = (o1 as Map<String, Any?>)
                val m2 = o2 as Map<String, Any?>
                // Keys are tried in list order; the first key whose normalized values differ
                // decides, and equal values on every key give 0.
                for (key in (target as List<String>)) {
                    val v1 = CollectionBuiltins.normalizeValue(m1[key])
                    val v2 = CollectionBuiltins.normalizeValue(m2[key])
                    val cr = compareNullable(v1, v2)
                    if (cr != 0) {
                        return cr
                    }
                }
                return 0
            }
            2 -> {
                var c1 = (o1 as k_2).e
                var c2 = (o2 as k_2).e
                var c1_byte: Byte
                var c2_byte: Byte
                val _t = (target!! as l_2)
                do {
                    c1_byte = (_t.a.i as ByteArray)[c1]
                    c2_byte = (_t.a.i as ByteArray)[c2]
                    // Bytes are compared pairwise until the first sequence reaches a zero byte or
                    // a pair differs, and the byte difference is returned.
                    if (c1_byte==(0).toByte()) {
                        return (c1_byte - c2_byte)
                    }
                    c1++
                    c2++
                    val compare_result = (c1_byte - c2_byte)
                    if (compare_result!=0) {
                        return compare_result
                    }
                } while (true)
                // Never comes here.
            }
            3 -> {
                val idGetter = (target!! as EntityIdGetter<Any?>)
                val leftId = idGetter.idOf(o1)
                val rightId = idGetter.idOf(o2)
                // An id of 0 becomes Long.MAX_VALUE, so left id 0 against right id 5 gives a
                // positive difference and the first object sorts after.
                val p1 = (if (leftId == 0L) Long.MAX_VALUE else leftId)
                val p2 = (if (rightId == 0L) Long.MAX_VALUE else rightId)
                val result = (p1 - p2)
                return when {
                    result < 0 -> -1
                    result > 0 -> 1
                    else -> 0
                }
            }
            else -> {
                // Orders by descending score, looked up by the item's unique string.
                val s2 = o2 as ISort
                val r = (target as Ref.ObjectRef<Map<String?, ItemScoreResult?>>)
                val r2 = r.element[s2.uniqueString]
                val s2rt = if (r2 != null) r2.score else 0.0
                val s1 = o1 as ISort
                val r1 = r.element[s1.uniqueString]
                // The arguments are swapped so higher scores come first: 0.9 for o1 and 0.5 for o2
                // give a negative result, and an item with no entry scores 0.0.
                return compareNullable(s2rt, if (r1 != null) r1.score else 0.0)
            }
        }
    }
}
