// Stand-in for the maker's analytics SDK action: the named parameters of one analytics event.
package com.zeus.gmc.sdk.mobileads.msa.analytics.actions.base;

import java.util.HashMap;
import java.util.Map;

public class Action {
    private final Map<String, Object> params = new HashMap<>();

    public Action addParam(String key, String value) {
        params.put(key, value);
        return this;
    }

    public Action addParam(String key, int value) {
        params.put(key, value);
        return this;
    }

    public Action addParam(String key, long value) {
        params.put(key, value);
        return this;
    }

    public Action addParam(String key, boolean value) {
        params.put(key, value);
        return this;
    }

    public Map<String, Object> getMap() {
        return params;
    }
}
