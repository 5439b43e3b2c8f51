// Stand-in for the Columbus ad SDK's ad server addresses: no ad server is reached by the stand-in
// fetchers and loaders, so no address is set (each is empty, and there are no hosts).
package com.zeus.gmc.sdk.mobileads.columbus.internal.api;

import java.util.Collections;
import java.util.List;

public final class ApiUrls {
    private ApiUrls() {
    }

    public static String getNativeUrl() {
        return "";
    }

    public static String getBidUrl() {
        return "";
    }

    public static String getDefaultUrl() {
        return "";
    }

    public static String getAdUrl() {
        return "";
    }

    public static String getBidAdUrl() {
        return "";
    }

    public static String getVideoAdUrl() {
        return "";
    }

    public static List<String> getHosts() {
        return Collections.emptyList();
    }
}
