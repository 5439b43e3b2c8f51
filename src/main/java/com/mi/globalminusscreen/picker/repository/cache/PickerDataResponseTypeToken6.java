/*
 * Gson TypeToken subclass keeping PickerDataResponse available at runtime so Gson can parse JSON
 * into it.
 */
package com.mi.globalminusscreen.picker.repository.cache;

import com.google.gson.reflect.TypeToken;
import com.mi.globalminusscreen.picker.repository.response.PickerDataResponse;

class PickerDataResponseTypeToken6 extends TypeToken<PickerDataResponse> {
    public PickerDataResponseTypeToken6() {
    }
}
