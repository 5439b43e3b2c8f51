/*
 * Holds a single static LinkedHashMap, which keeps entries in insertion order.
 */
package app.picker4;

import java.util.LinkedHashMap;

public abstract class PickerCacheHolder {
    public static final LinkedHashMap entries = new LinkedHashMap<>();

}
