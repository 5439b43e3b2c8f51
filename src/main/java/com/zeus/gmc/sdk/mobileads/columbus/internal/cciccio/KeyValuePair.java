/*
 * A string pair built on android.util.Pair that rejects nulls, with named accessors for the first
 * and second elements.
 */
package com.zeus.gmc.sdk.mobileads.columbus.internal.cciccio;

import android.util.Pair;

public class KeyValuePair extends Pair<String, String> {
    public KeyValuePair(String name, String value) {
        super(name, value);
        // A null key or value throws IllegalArgumentException.
        if (name == null) {
            throw new IllegalArgumentException("key may not be null");
        }
        if (value == null) {
            throw new IllegalArgumentException("value may not be null");
        }
    }

    public String getValue() {
        return this.second;
    }

    public String getKey() {
        return this.first;
    }
}
