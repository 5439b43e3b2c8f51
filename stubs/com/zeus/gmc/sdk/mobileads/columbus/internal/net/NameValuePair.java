// Stand-in for the Columbus SDK's NameValuePair: one request parameter or header (name and value).
package com.zeus.gmc.sdk.mobileads.columbus.internal.net;

public final class NameValuePair {
    private final String name;
    private final String value;

    public NameValuePair(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
