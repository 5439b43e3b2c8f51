/*
 * Gson type token whose Type AppWidgetsCallback passes to PickerDataManager.fromJson for the
 * cached body.
 */
package com.mi.globalminusscreen.picker.repository.cache;

import com.google.gson.reflect.TypeToken;
import com.mi.globalminusscreen.picker.repository.response.AppWidgetsResponse;

class PickerDataManager$5$1 extends TypeToken<AppWidgetsResponse> {

    public PickerDataManager$5$1() {
    }
}
