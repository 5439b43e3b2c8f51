/*
 * Holds one shared PickerServerConfigDataManager, built when this class initializes.
 */
package com.mi.globalminusscreen.picker.repository.request;

public abstract class PickerManagerHolder {
    public static final PickerServerConfigDataManager instance = new PickerServerConfigDataManager();
}
