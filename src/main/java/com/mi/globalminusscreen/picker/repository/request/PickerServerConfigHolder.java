/*
 * Holds the one shared PickerServerConfigManager, built when this class is first initialized.
 */
package com.mi.globalminusscreen.picker.repository.request;

public abstract class PickerServerConfigHolder {
    public static final PickerServerConfigManager instance = new PickerServerConfigManager();
}
