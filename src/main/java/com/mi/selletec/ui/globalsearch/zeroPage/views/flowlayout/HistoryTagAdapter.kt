/*
 * Feeds history entries to HistoryFlowLayout, which reads inflater and list directly.
 */
package com.mi.selletec.ui.globalsearch.zeroPage.views.flowlayout

import android.content.Context
import android.view.LayoutInflater
import com.mi.selletec.common.bean.FinderEntity

class HistoryTagAdapter(val context: Context, val list: List<FinderEntity>) : TagAdapter() {

    val inflater: LayoutInflater

    init {
        inflater = LayoutInflater.from(this.context)
        // Starts empty, so no tag is pre-checked.
        selectedList = HashSet<Int>()
        items = list
    }
}
