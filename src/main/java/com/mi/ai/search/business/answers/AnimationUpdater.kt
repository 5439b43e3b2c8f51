/*
 * Applies each animation frame to a view. Mode 0 moves an AnswersResultScroller's result list
 * vertically by the animated value, and any other mode fades and lifts an ItemHolder's item view.
 */
package com.mi.ai.search.business.answers

import android.animation.ValueAnimator
import listadapter.ItemHolder

internal class AnimationUpdater(
    private val target: Any?,
    private val mode: Int
) :
    ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        when (mode) {
            0 -> {
                val value = animation.animatedValue as Float
                val scroller = target as AnswersResultScroller
                scroller.resultRecycler?.translationY = value
            }

            else -> {
                // At value 0 the item sits 140px lower and is invisible, and at value 1 it is at
                // rest and fully opaque.
                val value = animation.animatedValue as Float
                val holder = target as ItemHolder?
                holder?.itemView?.translationY = (1 - value) * 140
                holder?.itemView?.alpha = value
            }
        }
    }

}
