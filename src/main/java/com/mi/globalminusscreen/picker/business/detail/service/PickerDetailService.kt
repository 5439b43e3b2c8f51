/*
 * Declares a Retrofit endpoint that posts a picker detail query as the request body and suspends
 * until a list of detail responses returns.
 */
package com.mi.globalminusscreen.picker.business.detail.service

import com.mi.globalminusscreen.picker.business.detail.bean.PickerDetailQueryParam
import com.mi.globalminusscreen.picker.business.detail.bean.PickerDetailResponse
import retrofit2.http.Body
import retrofit2.http.POST

interface PickerDetailService {
    /**
     * Relative path, resolved against the base URL of the Retrofit instance that creates this
     * service.
     */
    @POST("component/store/impl/tail")
    suspend fun getPickerDetail(@Body pickerDetailQueryParam: PickerDetailQueryParam): List<PickerDetailResponse>
}
