/*
 * Gives grid span sizes from the item view type in the adapter of the host that the kind selects:
 * kind 0 reads the utility detail activity, and any other kind reads the news list fragment.
 */
package com.mi.globalminusscreen.service.utilities

import androidx.recyclerview.widget.GridLayoutManager
import com.mi.selletec.ui.globalsearch.zeroPage.news.NewsListFragment
import com.miui.ixnefen.block.core.MethodRecorder

class UtilitySpanSizeLookup(val fragment: Any, val kind: Int) : GridLayoutManager.SpanSizeLookup() {

    override fun getSpanSize(position: Int): Int {
        when (kind) {
            0 ->{
                MethodRecorder.i(5420)
                val viewType= (fragment as UtilityCardDetailActivity).adapter?.getItemViewType(position)
                // View types 0 and 1 take 4 spans and every other type takes 1, including the null
                // returned when the activity has no adapter; the recorder is closed on both return
                // paths.
                if(viewType==0 ||viewType==1){
                    MethodRecorder.o(5420)
                    return 4
                }else{
                    MethodRecorder.o(5420)
                    return 1}

            }
            else ->{
                val itemViewType = (fragment as NewsListFragment).adapter.getItemViewType(position)
                return if (itemViewType == 610 || itemViewType == 612 || itemViewType == 699) {
                    1
                } else {
                    2
                }

            }
        }


    }
}
