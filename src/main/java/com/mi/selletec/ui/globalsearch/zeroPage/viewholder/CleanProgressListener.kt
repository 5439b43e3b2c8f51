/*
 * Turns a 0–100 progress value into the occupancy text and updates the warning view and icon to
 * match. Each onProgressChanged call formats the value as a locale percent, puts it into the
 * occupy string, and enlarges the percent part. At 50 or more it shows the warning view and uses
 * the alert icon colour; below 50 it hides the view.
 */
package com.mi.selletec.ui.globalsearch.zeroPage.viewholder

import android.text.Spannable
import android.text.SpannableString
import android.text.style.RelativeSizeSpan
import android.view.View
import android.widget.TextView
import com.mi.selletec.ui.R
import com.mi.selletec.ui.globalsearch.view.CircleProgressView
import com.mi.selletec.ui.globalsearch.view.CleanView
import java.text.NumberFormat

/**
 * 圆形进度条监听器，用于绑定占用率、图标颜色改变，背后红色阴影效果
 */
class CleanProgressListener(
    mHolder: ZeroPageViewHolder,
    txtPercent: TextView,
    vWarning: View,
    cleanView: CleanView
) : CircleProgressView.OnProgressChangedListener {
    val percentText = txtPercent
    val warningView = vWarning
    val cleanView = cleanView
    val holder = mHolder

    override fun onProgressChanged(progress: Int) {
        val numberFormat = NumberFormat.getPercentInstance()
        // Divided by 100 because the percent formatter multiplies by 100: in an English locale 73
        // gives 0.73 and then "73%", length 3.
        val percentString = numberFormat.format(progress.toFloat() / 100)
        val mPercentLength = percentString.length
        val txt = String.format(
            holder.context.getString(R.string.occupy),
            percentString
        )
        val textSpannable = SpannableString(txt)
        try {
            val sizeSpan = RelativeSizeSpan(1.5f)
            // The span covers the first mPercentLength characters, which match the percent only
            // when the occupy string starts with it; setSpan errors are caught and the text is
            // still shown.
            textSpannable.setSpan(
                sizeSpan, 0,
                mPercentLength, Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
        percentText.text = textSpannable
        // The threshold is inclusive: 50 shows the warning.
        if (progress >= 50) {
            warningView.visibility = View.VISIBLE
            cleanView.setIconColor(R.color.color_FF6850)
        } else {
            warningView.visibility = View.GONE
            cleanView.setIconColor(R.color.clear_cache_color)
        }
    }
}
