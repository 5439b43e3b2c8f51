/*
 * When the animation it listens to ends, this listener starts an endless 1200 ms loop that adds 0
 * to 4 dots to text, for example "Thinking" then "Thinking." and so on up to four dots. The loop
 * is stored on the owner so that bindResult can cancel it.
 */
package com.mi.selletec.ui.globalsearch.searchPage.viewholder

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.view.animation.LinearInterpolator
import android.widget.TextView

class RepeatingAnimatorListener(val owner: AiRagViewholder,
                                val view: TextView,
                                val text: String):AnimatorListenerAdapter(){
    override fun onAnimationEnd(
        animation: Animator) {
        val loopAnim = owner.loopAnimator
        // Cancelling the old loop first leaves only one animator writing to view.
        loopAnim?.cancel()

        val loophAnimator = ValueAnimator.ofInt(0, 4).apply {
            duration = 1200
            repeatCount = ValueAnimator.INFINITE
            interpolator = LinearInterpolator()
            addUpdateListener { animator ->
                val count = animator.animatedValue as Int
                val newText = text + ".".repeat(count)
                view.text = newText
            }
        }
        owner.loopAnimator = loophAnimator
        loophAnimator.start()
    }
}
