package com.mi.ai.search.business.answers.view

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.recyclerview.widget.DividerItemDecoration

/**
 * The answers history list's divider between rows. Setting [divider] hands the drawable to
 * RecyclerView's own divider decoration; until then it draws the theme's list divider.
 */
class HistoryDividerDecoration(context: Context) : DividerItemDecoration(context, VERTICAL) {
    var divider: Drawable? = null
        set(value) {
            field = value
            if (value != null) {
                setDrawable(value)
            }
        }
}
