/*
 * Gson type token capturing SearchResponse as a runtime Type for parsing JSON text.
 */
package com.mi.globalminusscreen.picker.repository.cache;

import com.google.gson.reflect.TypeToken;
import com.mi.globalminusscreen.picker.repository.response.SearchResponse;

class PickerDataManager$11$1 extends TypeToken<SearchResponse> {

    public PickerDataManager$11$1() {
    }
}
