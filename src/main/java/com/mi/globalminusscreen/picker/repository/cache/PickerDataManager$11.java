/*
 * Gson TypeToken that captures AppWidgetsResponse as a runtime type for JSON parsing.
 */
package com.mi.globalminusscreen.picker.repository.cache;

import com.google.gson.reflect.TypeToken;
import com.mi.globalminusscreen.picker.repository.response.AppWidgetsResponse;

class PickerDataManager$11 extends TypeToken<AppWidgetsResponse> {
    public PickerDataManager$11()
    {
        super();
    }
}
