/*
 * Holds a single shared PickerDataCache, created when this class is initialized.
 */
package com.mi.globalminusscreen.picker.repository.cache;

public abstract class PickerCacheHolder {
    public static final PickerDataCache manager = new PickerDataCache();
}
