/*
 * Wraps a keyword as a FinderEntity; every other constructor argument is a fixed constant.
 */
package com.mi.selletec.ui.globalsearch.zeroPage.history

import com.mi.selletec.common.annotation.KeepAll
import com.mi.selletec.common.bean.FinderEntity

@KeepAll
data class HistoryEntity(val keyword: String?) : FinderEntity(
    -1,
    "",
    keyword,
    "",
    3,
    0,
    null
)
