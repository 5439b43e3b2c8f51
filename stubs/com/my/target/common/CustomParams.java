// Stand-in for myTarget's CustomParams (extra request parameters, kept by name).
package com.my.target.common;

import java.util.HashMap;
import java.util.Map;

public class CustomParams {
    private final Map<String, String> params = new HashMap<>();

    public void setCustomParam(String key, String value) {
        params.put(key, value);
    }
}
