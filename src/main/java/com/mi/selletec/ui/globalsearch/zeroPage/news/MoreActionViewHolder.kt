/*
 * Binds the all-schedule button of a news row to a multi-action click listener built from the
 * row's info, this holder and a link.
 */
package com.mi.selletec.ui.globalsearch.zeroPage.news

import android.view.View
import app.ui.clicks.MultiActionClickListener
import com.mi.selletec.ui.R
import com.mi.selletec.ui.globalsearch.zeroPage.ZeroPageViewHolder
import com.mi.selletec.ui.globalsearch.zeroPage.bean.MoreAction
import com.mi.selletec.ui.globalsearch.zeroPage.bean.NewsViewHolderInfo

class MoreActionViewHolder(view: View) : ZeroPageViewHolder(view) {
    val scheduleButton: View = view.findViewById(R.id.btn_all_schedule)

    var moreAction: MoreAction? = null
    var expanded: Boolean = false

    override fun bind(info: NewsViewHolderInfo) {
        // A set moreAction with a non-null linkInfo wins; otherwise the document's own linkInfo is
        // used.
        val linkInfo = moreAction?.linkInfo ?: info.doc.linkInfo

        // Each bind installs a fresh listener, which replaces the one from the previous item.
        scheduleButton.setOnClickListener(
            MultiActionClickListener(
                info,
                moreAction,
                this,
                linkInfo,
                2
            )
        )
    }
}
