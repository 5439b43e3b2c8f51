/*
 * Provides several two-argument callbacks behind one Function2, chosen by kind. They are a
 * click-count debug log, a descending match-score comparison, and folds over coroutine context
 * elements. Those folds merge contexts while keeping the interceptor last, detect copyable
 * elements, copy them for a child, and count, find and update thread-context elements. In the fold
 * kinds the first argument is the running result and the second is the current element, and the
 * return value is the new running result. The parameter names only fit the logging kind.
 */
package com.mi.globalminusscreen.service.top.dynamiczone.data

import com.miui.ixnefen.block.core.MethodRecorder
import kotlin.coroutines.CombinedContext
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CopyableThreadContextElement
import kotlinx.coroutines.ThreadContextElement
import kotlinx.coroutines.flow.internal.SafeCollector
import kotlinx.coroutines.internal.w_2
import app.search.recall.MatchItem
import app.util4.Logger2

// Two-argument function whose behaviour is selected by kind.
class DynamicZoneContextFunction(@JvmField val kind: Int) : Function2<Any?, Any?, Any?> {

     override fun invoke(cardId: Any?, conut: Any?): Any? {
         if (this.kind == 0){
             MethodRecorder.i(4541)
             MethodRecorder.i(2)
             if (Logger2.isDebugEnabled()) {
                 try {
                     Logger2.debug("DynamicZoneSorter", "点击次数打印： id:$cardId  , conut:$conut")
                 } catch (e: Exception) {
                     e.printStackTrace()
                 }
             }
             MethodRecorder.o(2)
             MethodRecorder.o(4541)
             // Returns Unit because this kind is called only for its log line.
             return Unit
         }else if (this.kind == 1){
          return  CombinedContext.b(cardId as String, conut as CoroutineContext.Element)
         }else if (this.kind == 2){
          val acc = cardId as CoroutineContext
          val element = conut as CoroutineContext.Element
          // Any element already under the same key is removed first, so the new element replaces
          // it.
          val removed = acc.minusKey(element.key)
          return if (removed === EmptyCoroutineContext) {
              element
          } else {
              // keep the interceptor as the last element
              val interceptor = removed[ContinuationInterceptor]
              if (interceptor == null) {
                  CombinedContext(removed, element)
              } else {
                  val left = removed.minusKey(ContinuationInterceptor)
                  if (left === EmptyCoroutineContext) {
                      CombinedContext(element, interceptor)
                  } else {
                      CombinedContext(CombinedContext(left, element), interceptor)
                  }
              }
          }
         }else if (this.kind == 3){
          // Once the flag is true it stays true, so the fold reports whether any element is a
          // CopyableThreadContextElement.
          return  cardId as Boolean || conut is CopyableThreadContextElement<*>
         }else if (this.kind == 4){
          return if (conut is CopyableThreadContextElement<*>) {
              // Copyable elements are replaced by copyForChild(), while other elements are added
              // unchanged.
              cardId as CoroutineContext + (conut as? CopyableThreadContextElement<*>)!!.copyForChild()
          } else {
              cardId as CoroutineContext + conut as CoroutineContext
          }
         }else if (this.kind == 5){
          return  SafeCollector.d(cardId as Int, conut as CoroutineContext.Element)
         }else if (this.kind == 6){
          return  if (conut is ThreadContextElement<*>){
              (cardId as? Int ?: 1).let { c -> if (c == 0) {
                  conut
              } else {
                  c + 1
              } }
          }else{
              cardId
          }
         }else if (this.kind == 7){
          // Keeps the first ThreadContextElement seen, since later ones are ignored once the
          // running result is non-null.
          return  cardId as ThreadContextElement<*>? ?: (conut as? ThreadContextElement<*>)
         }else if (this.kind == 8){
          val state = cardId as w_2
          if (conut is ThreadContextElement<*>) {
              // updateThreadContext receives state.a; its return value goes into b at slot d and
              // the element into c at the same slot, then d moves on, so slots fill in fold order.
              val oldState = conut.updateThreadContext(state.a)
              val index = state.d
              state.b[index] = oldState
              state.d = index + 1
              state.c[index] = conut
          }
          return state
         }else if (this.kind == 9){
          val first = cardId as MatchItem
          val second = conut as MatchItem
          // A higher matchScore sorts first, and equal scores give 0.
          return  if (first.matchScore > second.matchScore) -1 else if (first.matchScore < second.matchScore) 1 else 0
         }
         // Every kind above 9 falls through to the same descending matchScore order as kind 9.
         val first = cardId as MatchItem
         val second = conut as MatchItem
         return if (first.matchScore > second.matchScore) -1 else if (first.matchScore < second.matchScore) 1 else 0
     }
}
