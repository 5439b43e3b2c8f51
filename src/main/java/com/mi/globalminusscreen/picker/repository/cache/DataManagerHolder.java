/*
 * Holds the single shared PickerDataManager, built when this class initializes.
 */
package com.mi.globalminusscreen.picker.repository.cache;

public abstract class DataManagerHolder {
    public static final PickerDataManager instance = new PickerDataManager();
}
