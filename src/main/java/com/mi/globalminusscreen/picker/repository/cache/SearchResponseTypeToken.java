/*
 * Gson TypeToken subclass capturing SearchResponse as a runtime type for JSON parsing.
 */
package com.mi.globalminusscreen.picker.repository.cache;

import com.google.gson.reflect.TypeToken;
import com.mi.globalminusscreen.picker.repository.response.SearchResponse;

class SearchResponseTypeToken extends TypeToken<SearchResponse> {
    public SearchResponseTypeToken() {
    }
}
