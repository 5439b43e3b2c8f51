/*
 * Holds a verification vendor key, its resource URL and a parameter string in final fields that
 * the constructor sets once.
 */
package com.iab.omid.library.xiaomi.adsession;

import java.net.URL;

public final class VerificationResource {
    public final String vendor;
    public final URL resourceUrl;
    public final String parameters;

    public VerificationResource(String vendorKey, URL resourceUrl, String parameters) {
        this.vendor = vendorKey;
        this.resourceUrl = resourceUrl;
        this.parameters = parameters;
    }
}
