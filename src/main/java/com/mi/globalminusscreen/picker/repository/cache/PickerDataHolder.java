package com.mi.globalminusscreen.picker.repository.cache;

/**
 * Holds the shared {@link PickerDataStore} instance.
 */
public abstract class PickerDataHolder {
    /**
     * Created eagerly at class load; every caller shares this single instance.
     */
    public static final PickerDataStore manager = new PickerDataStore();
}
