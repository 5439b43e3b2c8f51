/*
 * Declares coroutine-based Retrofit POST calls that fetch picker list entries, each returned as a
 * nullable list of lists of PickerListMaMlData, with the params object sent as the request body by
 * the configured converter.
 */
package com.mi.globalminusscreen.picker.business.list.activity

import com.mi.globalminusscreen.picker.business.list.bean.PickerListAppRequestParamsHolder
import com.mi.globalminusscreen.picker.business.list.bean.PickerListMaMlData
import com.mi.globalminusscreen.picker.business.list.bean.PickerListSingleSuitRequestParamsHolder

import retrofit2.http.Body
import retrofit2.http.POST

interface PickerListMaMlService {
    /**
     * A path without a leading slash is resolved against the Retrofit base URL, keeping any path
     * segment that URL ends with.
     */
    @POST("component/store/expand/maml")
    suspend fun getMaMlListData(@Body params: PickerListAppRequestParamsHolder): List<List<PickerListMaMlData>>?

    @POST("component/store/expand/theme")
    suspend fun getThemeMaMlListData(@Body params: PickerListAppRequestParamsHolder): List<List<PickerListMaMlData>>?

    @POST("component/store/secondPersonalityDressPageInfo")
    suspend fun getSingleSuitListData(@Body params: PickerListSingleSuitRequestParamsHolder): List<List<PickerListMaMlData>>?
}
