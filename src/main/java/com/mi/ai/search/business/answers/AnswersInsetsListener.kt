/*
 * Adjusts bottom padding to the IME and navigation bar insets on the answers screen. Above
 * VANILLA_ICE_CREAM the bottom bar itself is padded by the IME inset, or by the navigation inset
 * when the IME inset is zero. Below it, the padding goes on the listened view v. On both paths, a
 * hidden IME clears focus from the input only when hasPendingResult is still set from the previous
 * call. That flag is then overwritten with the current IME visibility.
 */
package com.mi.ai.search.business.answers

import android.os.Build
import android.view.View
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsCompat.Type
import com.mi.ai.search.R
import kotlin.math.abs

class AnswersInsetsListener(private val activity: AlteFenActivity?) :
    OnApplyWindowInsetsListener {
    override fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val sysInsets = insets.getInsets(Type.ime() )
        val navInsets = insets.getInsets(Type.navigationBars())
        val keyboardVisible = insets.isVisible(Type.ime())
        val bottomBar = activity!!.findViewById<View>(R.id.ai_answers_bottom_bar)
        val bottomPadding = sysInsets.bottom
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            // Pad the bottom bar by the IME inset, or by the navigation bar inset when the IME is hidden
            var paddingNow = bottomPadding
            if (bottomPadding <= 0) {
                if (activity.hasPendingResult && !keyboardVisible) {
                    activity.inputController?.editText?.clearFocus()
                }
                paddingNow = navInsets.bottom
            }
            bottomBar.setPadding(
                bottomBar.paddingLeft,
                bottomBar.paddingTop,
                bottomBar.paddingRight,
                paddingNow
            )
        } else {
            var paddingNow = 0
            if (bottomPadding > 0) {
                // Pads by the gap between the IME inset and the bar's own bottom padding: an inset
                // of 900 with padding 60 gives 840.
                paddingNow = abs((bottomPadding - bottomBar.paddingBottom).toDouble()).toInt()
            } else if (activity.hasPendingResult && !keyboardVisible) {
                activity.inputController?.editText?.clearFocus()
            }
            v.setPadding(v.paddingLeft, v.paddingTop, v.paddingRight, paddingNow)
        }
        // Stored for the next callback, which compares against it to decide whether to clear
        // focus.
        activity.hasPendingResult = keyboardVisible
        return insets
    }
}
