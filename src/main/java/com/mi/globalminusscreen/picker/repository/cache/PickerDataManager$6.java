/*
 * Gson type token capturing PickerDataResponse as a runtime Type for parsing JSON text.
 */
package com.mi.globalminusscreen.picker.repository.cache;

import com.google.gson.reflect.TypeToken;
import com.mi.globalminusscreen.picker.repository.response.PickerDataResponse;

class PickerDataManager$6 extends TypeToken<PickerDataResponse> {

    public PickerDataManager$6() {
    }
}
