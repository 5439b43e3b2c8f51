/*
 * Gson TypeToken that captures SearchResponse as a runtime type for JSON parsing.
 */
package com.mi.globalminusscreen.picker.repository.cache;

import com.google.gson.reflect.TypeToken;
import com.mi.globalminusscreen.picker.repository.response.SearchResponse;

class PickerDataManager$10$1 extends TypeToken<SearchResponse> {
    public PickerDataManager$10$1()
    {
        super();
    }
}
