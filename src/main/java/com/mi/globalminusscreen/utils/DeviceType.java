/*
 * Enumerates three device form factors: phone, pad and foldable device.
 */
package com.mi.globalminusscreen.utils;

public enum DeviceType {
    PHONE,
    PAD,
    FOLDABLE_DEVICE
}
