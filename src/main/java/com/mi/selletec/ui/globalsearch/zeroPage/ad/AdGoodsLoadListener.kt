/*
 * Callback pair for loading ad goods: a tagged doc list on success, or a code and message on
 * failure.
 */
package com.mi.selletec.ui.globalsearch.zeroPage.ad

import com.mi.selletec.ui.globalsearch.zeroPage.bean.Doc

interface AdGoodsLoadListener {
    fun onGoodsLoaded(tag: String, channelGoods: List<Doc>)
    fun onGoodsLoadFailed(code: Int, msg: String)
}
