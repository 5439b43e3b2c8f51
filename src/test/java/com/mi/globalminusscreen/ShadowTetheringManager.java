package com.mi.globalminusscreen;

import android.net.TetheringManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The host's tethering service: Robolectric starts no tethering service, so TetheringManager's
 * getTetheredIfaces and getTetherableWifiRegexs wait a minute for a callback that never comes, on each call;
 * a device's service answers at once: no tethered interface when no hotspot is on, and here a device with no
 * Wi-Fi tethering.
 */
@Implements(value = TetheringManager.class, minSdk = 30, isInAndroidSdk = false)
public class ShadowTetheringManager {

    @Implementation
    protected String[] getTetheredIfaces() {
        return new String[0];
    }

    @Implementation
    protected String[] getTetherableWifiRegexs() {
        return new String[0];
    }
}
