/*
 * Orders dynamic-zone items in one of several ways chosen by kind, with state holding the data
 * that way needs. Depending on kind, state is a card-id-to-click-count map, a two-argument
 * function, a list of map keys, a key getter, a target Rational, or an object ref around a score
 * map. Both state and the operands are cast inside compare, so a wrong type shows up as a
 * ClassCastException at sort time rather than at construction.
 */
package com.mi.globalminusscreen.service.top.dynamiczone.data

import android.util.Rational
import data.box.KeyGetter
import com.mi.selletec.common.bean.ISort
import com.miui.ixnefen.block.core.MethodRecorder
import app.common3.CommonUtils
import io.branch.workfloworchestration.prelude.collection.asComparable
import kotlin.jvm.internal.Ref
import score.ClassScore

// Comparator whose ordering is selected by kind, using state as its data.
class DynamicZoneComparator : Comparator<Any?> {
    @JvmField
    val kind : Int
    @JvmField
    var state : Any? = null
    constructor( k: Int)  {
        kind = k
       state = null
    }
    /**
     * Passing a function always selects kind 1, which hands compare straight to that function.
     */
    constructor( k: Function2<*, *, *>)  {
        kind = 1
       state = k
    }
    constructor(value: Any?, k: Int) {
        this.kind = k
        state = value
    }
    override fun compare(o1: Any?, o2: Any?) : Int {
       if (kind == 0){
           MethodRecorder.i(4544)
           val firstClickCount = state as LinkedHashMap<String, Int>
           // The operands are swapped (o2's count comes first) so higher click counts sort first;
           // a card missing from the map counts as 0.
           val cardClickCountFirst = firstClickCount[(o2 as DynamicZoneCardBean).cardId] ?: 0
           val cardClickCountSecond = firstClickCount[(o1 as DynamicZoneCardBean).cardId] ?: 0
           // 卡片点击次数降序
           val compareNullable = CommonUtils.compareNullable(
               cardClickCountFirst as Comparable<Any>, cardClickCountSecond as Comparable<Any>
           )
           MethodRecorder.o(4544)
           return compareNullable
       }else if (kind == 1){
           return (state as ((Any?, Any?) -> Int)).invoke(o1, o2)
       }else if (kind == 2){
           // Keys are tried in order and the first unequal value decides, in ascending order; maps
           // equal on every key, or an empty key list, compare as 0.
           for (key in state as List<String>) {
            val arg1 = (o1 as Map<String, Any?>).get(key)
            val arg2 = (o2 as Map<String, Any?>).get(key)
            val result = CommonUtils.compareNullable(arg1.asComparable() as Comparable<Any>, arg2.asComparable() as Comparable<Any>)
            if (result != 0) return result
        }
        return 0
       }else if (kind == 4){
         // a key of 0 sorts last
         val getter = state as KeyGetter
         val o1Key = getter.getKey(o1)
         val o2Key = getter.getKey(o2)

         // A zero key becomes Long.MAX_VALUE; for keys 0 and 5 this compares MAX against 5, giving
         // 1, so the zero-key item sorts after.
         val a = if (o1Key == 0L) Long.MAX_VALUE else o1Key
         val b = if (o2Key == 0L) Long.MAX_VALUE else o2Key
         return if (a-b < 0L) -1 else if (a-b > 0L) 1 else 0
       }else if (kind == 5){
           val a = o1 as Rational
           val b = o2 as Rational
           val c = state as Rational
           // Each operand is scored by its closeness to the target as smaller over larger. b's
           // score is passed first, so the closer value sorts first. With target 16/9 ≈ 1.778, a =
           // 4/3 scores 0.75 and b = 2 scores 0.889, so the result is 1 and b comes before a.
           return java.lang.Float.compare(if(b.toFloat()>c.toFloat()) {
               c.toFloat() / b.toFloat()
           } else{
               b.toFloat() / c.toFloat()
           },
           if(a.toFloat()>c.toFloat()) {
               c.toFloat() / a.toFloat()
           } else {
               a.toFloat() / c.toFloat()
           })
       }
        // Every other kind, including 3, lands here: scores are looked up by getUniqueString in
        // the ref's map, a missing entry counts as 0.0, and the order is descending.
        val firstSort = state as Ref.ObjectRef<*>
        val firstScore = (firstSort.element as Map<String, ClassScore>).get((o1 as ISort).getUniqueString())?.score ?: 0.0
        val secondScore = (firstSort.element as Map<String, ClassScore>).get((o2 as ISort).getUniqueString())?.score ?: 0.0
        // 降序
        return CommonUtils.compareNullable(secondScore as Comparable<Any>, firstScore as Comparable<Any>)
    }
}
