package com.mi.globalminusscreen.utiltools.util;

import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Map;

/**
 * Type token for a json array of objects read as key/value maps.
 */
class MapListTypeToken extends TypeToken<List<Map<String, Object>>> {
    /**
     * Subclassing keeps the generic list type available to Gson at runtime.
     */
    public MapListTypeToken() {}
}
