/*
 * Rotates the suggestion list by one, moving the first entry to the end and saving the new order
 * as JSON under "ai_answer_sug". It then slides the suggestion text view upward. The animation
 * listener receives the entry that was first before the rotation.
 */
package com.mi.ai.search.business.answers

import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.AccelerateInterpolator
import com.google.gson.Gson
import miui.utils.PrefsUtils

class SuggestionSwitchRunnable(val owner: AlteFenBottomBarController) : Runnable {
    override fun run() {
        val first = owner.suggestionList?.get(0)
        val remove = owner.suggestionList?.removeAt(0)
        if (remove != null) {
            owner.suggestionList?.add(remove)
        }
        val toJson = Gson().toJson(owner?.suggestionList)
        PrefsUtils.getInstance().putString("ai_answer_sug",toJson)
        owner?.suggestionTextView?.run {
            visibility = View.VISIBLE
            owner.editText.hint = ""
            translationY = 0f // 初始位置
            // 创建平移动画
            val translate = ObjectAnimator.ofFloat(this, "translationY", 0f, -owner.editText.height.toFloat())
            translate.duration = 300
            translate.interpolator = AccelerateInterpolator()
            translate.addListener(SuggestionAnimationListener(owner, first, this@SuggestionSwitchRunnable))
            translate.start()
        }
    }
}
