/*
 * Gson TypeToken subclass that keeps AppWidgetsResponse as a runtime type for JSON
 * deserialization.
 */
package com.mi.globalminusscreen.picker.repository.cache;

import com.google.gson.reflect.TypeToken;
import com.mi.globalminusscreen.picker.repository.response.AppWidgetsResponse;

class AppWidgetsTypeToken extends TypeToken<AppWidgetsResponse> {
    public AppWidgetsTypeToken() {
    }
}
