/*
 * Returns how many grid spans an item takes, for one of two owners chosen by kind. Kind 0 reads
 * view types from a NewsListFragment's adapter, and any other kind reads them from a
 * UtilityCardDetailActivity's adapter.
 */
package com.mi.selletec.ui.globalsearch.zeroPage.news

import androidx.recyclerview.widget.GridLayoutManager
import com.mi.globalminusscreen.service.utilities.UtilityCardDetailActivity
import com.miui.ixnefen.block.core.MethodRecorder

/**
 * 给新闻列表设置的SpanSizeLookup
 */
class NewsSpanSizeLookup(private val owner: Any, private val kind: Int) : GridLayoutManager.SpanSizeLookup() {

    override fun getSpanSize(position: Int): Int {
        when (kind) {
            0 -> {
                val ctx = owner as com.mi.selletec.ui.globalsearch.zeroPage.news.NewsListFragment
                val viewType = ctx.adapter.getItemViewType(position)
                return when (viewType) {
                    // View types 610, 612 and 699 take one span. Any other type takes two, except
                    // while the adapter is loading in the bigo, shopping or ai_tools channel, when
                    // it takes one.
                    610, 612, 699 ->1 // 占用1列
                    else -> {
                        if (ctx.adapter.loading) {
                            if (ctx.mCurChannel == "bigo") return 1
                            if (ctx.mCurChannel == "shopping") return 1
                            if (ctx.mCurChannel == "ai_tools") return 1
                        }
                        2 // 占用2列
                    }
                }
            }

            else -> {
                    MethodRecorder.i(3719)
                    val viewType = (owner as UtilityCardDetailActivity).adapter?.getItemViewType(position)
                    // Types 0 and 1 take four spans, while a null adapter or any other type takes
                    // one.
                    return if (viewType != null && viewType == 0 || viewType != null && viewType == 1) {
                        MethodRecorder.o(3719)
                        4
                    } else {
                        MethodRecorder.o(3719)
                        1
                    }
                }
        }
    }
}
