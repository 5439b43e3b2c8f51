/*
 * Holds string codes for network types, with SOURCE retention, so the annotation is discarded at
 * compile time while its constants stay usable.
 */
package com.zeus.gmc.sdk.mobileads.columbus.internal.network;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface NetworkConstants {
    String NET_NONE = "NONE";
    String NET_WIFI = "WIFI";
    String NET_5G = "MN5G";
    String NET_4G = "MN4G";
    String NET_3G = "MN3G";
    String NET_2G = "MN2G";
}
