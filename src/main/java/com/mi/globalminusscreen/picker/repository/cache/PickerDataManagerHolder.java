/*
 * Holds one eagerly created PickerDataManager, shared through the static instance field.
 */
package com.mi.globalminusscreen.picker.repository.cache;

public abstract class PickerDataManagerHolder {

    public static final PickerDataManager instance = new PickerDataManager();
}
