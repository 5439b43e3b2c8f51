/*
 * Declares no members; concrete subclasses must still implement run from Runnable.
 */
package com.mi.globalminusscreen.picker.repository.cache;

public abstract class PickerRunnable implements Runnable {
}
