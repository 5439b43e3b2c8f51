/*
 * Gson TypeToken subclass carrying AppWidgetsResponse as its type argument for Gson to read JSON
 * into.
 */
package com.mi.globalminusscreen.picker.repository.cache;

import com.google.gson.reflect.TypeToken;
import com.mi.globalminusscreen.picker.repository.response.AppWidgetsResponse;

class AppWidgetsTypeToken5 extends TypeToken<AppWidgetsResponse> {
    public AppWidgetsTypeToken5() {
    }
}
