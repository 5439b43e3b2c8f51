/*
 * Gson TypeToken subclass capturing AppWidgetsResponse at runtime, so Gson can rebuild that type
 * from JSON.
 */
package com.mi.globalminusscreen.picker.repository.cache;

import com.google.gson.reflect.TypeToken;
import com.mi.globalminusscreen.picker.repository.response.AppWidgetsResponse;

class AppWidgetsTypeToken4 extends TypeToken<AppWidgetsResponse> {
    public AppWidgetsTypeToken4() {
    }
}
