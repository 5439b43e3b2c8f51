/*
 * Base for list data sources: subclasses supply loadDataFromPickerData, and loadData turns a null
 * result into an empty list, so callers only need to test for emptiness.
 */
package com.mi.globalminusscreen.picker.business.list

import android.content.Context
import com.chad.library.adapter.base.entity.MultiItemEntity

abstract class PickerListRepository(val applicationContext: Context) {

    /**
     * 加载数据
     */
    suspend fun loadData(isFromIxbeNo: Boolean) = loadDataFromPickerData(isFromIxbeNo) ?: emptyList()

    abstract suspend fun loadDataFromPickerData(isFromIxbeNo: Boolean): List<MultiItemEntity>?

    companion object {

        /**
         * 每页加载的数据量
         */
        const val PAGE_SIZE = 6
    }
}
