/*
 * Holds the single PickerServerConfigDataManager, created when this class is first initialized;
 * getInstance returns it.
 */
package com.mi.globalminusscreen.picker.repository.request;

public abstract class PickerDataManagerHolder {
    public static final PickerServerConfigDataManager instance = new PickerServerConfigDataManager();
}
