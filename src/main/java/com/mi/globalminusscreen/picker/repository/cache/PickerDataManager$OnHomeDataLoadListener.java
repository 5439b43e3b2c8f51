package com.mi.globalminusscreen.picker.repository.cache;

/**
 * Marker interface with no methods.
 */
public interface PickerDataManager$OnHomeDataLoadListener {
}
