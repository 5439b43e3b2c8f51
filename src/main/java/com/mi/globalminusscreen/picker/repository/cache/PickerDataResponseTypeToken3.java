/*
 * Gson TypeToken subclass that carries PickerDataResponse as a runtime type for deserializing
 * JSON.
 */
package com.mi.globalminusscreen.picker.repository.cache;

import com.google.gson.reflect.TypeToken;
import com.mi.globalminusscreen.picker.repository.response.PickerDataResponse;

class PickerDataResponseTypeToken3 extends TypeToken<PickerDataResponse> {
    public PickerDataResponseTypeToken3() {
    }
}
