/*
 * Declares an empty final class with no fields or methods.
 */
package com.mi.globalminusscreen.picker.business.list;

public final class PickerListPlaceholder {
}
