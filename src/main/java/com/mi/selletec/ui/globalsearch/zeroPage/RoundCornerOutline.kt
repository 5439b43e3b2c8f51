package com.mi.selletec.ui.globalsearch.zeroPage

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider
import app.search2.SearchableAdapter
import com.mi.selletec.ui.R
import com.mi.selletec.ui.globalsearch.zeroPage.news.BigImgNewsViewHolder

/**
 * Rounds a view's outline with a radius taken from target, chosen by type (0, 1 or 2). target must be
 * the class that type expects, or the cast throws.
 */
class RoundCornerOutline(private val target: Any,private val type:Int) :
    ViewOutlineProvider() {
    override fun getOutline(v: View, outline: Outline) {
        when (type) {
            0 -> {
                // Type 0 uses the measured size; the other types use the laid-out width and
                // height.
                outline.setRoundRect(
                    0,
                    0,
                    v.measuredWidth,
                    v.measuredHeight,
                    (target as SearchZeroPageListAdapter).context.resources.getDimension(R.dimen.hot_news_card_corner)
                )
            }
            1 -> {
                outline.setRoundRect(0, 0, v.width, v.height,  (target as BigImgNewsViewHolder).cornerRadius)
            }
            2 -> {
                outline.setRoundRect(0, 0, v.width, v.height, (target as SearchableAdapter).cornerRadius.toFloat())
            }
        }

    }

}
