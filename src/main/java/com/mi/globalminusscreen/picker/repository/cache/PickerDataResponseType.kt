package com.mi.globalminusscreen.picker.repository.cache

import com.google.gson.reflect.TypeToken
import com.mi.globalminusscreen.picker.repository.response.PickerDataResponse

/**
 * <p>
 * 桌面数据json.
 */
class PickerDataResponseType : TypeToken<PickerDataResponse?>() {}
