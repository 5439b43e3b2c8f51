package com.mi.globalminusscreen.utiltools.util;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

/**
 * Type token for a json object read as a key/value map.
 */
class MapTypeToken extends TypeToken<Map<String, Object>> {
    /**
     * Gson returns numbers inside this map as Double.
     */
    public MapTypeToken() {}
}
