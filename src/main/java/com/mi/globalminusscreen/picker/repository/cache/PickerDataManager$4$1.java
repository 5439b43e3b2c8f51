/*
 * Gson type token capturing AppWidgetsResponse as a runtime Type for parsing JSON text.
 */
package com.mi.globalminusscreen.picker.repository.cache;

import com.google.gson.reflect.TypeToken;
import com.mi.globalminusscreen.picker.repository.response.AppWidgetsResponse;

class PickerDataManager$4$1 extends TypeToken<AppWidgetsResponse> {

    public PickerDataManager$4$1() {
    }
}
