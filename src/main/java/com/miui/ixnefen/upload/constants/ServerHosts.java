/*
 * Holds two public static host-name lists, filled once at class load by the initializer blocks of
 * anonymous ArrayList subclasses.
 */
package com.miui.ixnefen.upload.constants;

import java.util.ArrayList;
import java.util.List;

public abstract class ServerHosts {
    /**
     * Entries keep the order they were added in, and the list stays mutable, so a change by any
     * caller is seen everywhere.
     */
    public static final List<String> apiHosts = new ArrayList<String>() {{
        add("api.perfmon.example");
        add("sgp-perf.api.intl.vendor.example");
        add("mos-perf.api.intl.vendor.example");
        add("ams-perf.api.intl.vendor.example");
        add("ind-perf.api.intl.vendor.example");
        add("sandbox-perf.api.intl.vendor.example");
    }};
    public static final List<String> privacyHosts = new ArrayList<String>() {{
        add("privacy.api.intl.vendor.example");
    }};
}
