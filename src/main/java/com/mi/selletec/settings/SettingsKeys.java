/*
 * Holds two fixed six-name key lists built once at class load: an ordered array that includes
 * icon, and an allowed set with class instead.
 */
package com.mi.selletec.settings;

import java.util.Set;

public abstract class SettingsKeys {

    public static final String[] keyNames;
    public static final Set<String> allowedKeys;

    static {
        keyNames = new String[]{"package", "title", "path", "icon", "intent", "resource"};
        allowedKeys = kotlin.collections.ArraysKt.toSet(new String[]{"package", "title", "path", "intent", "class",
                "resource"});
    }
}
