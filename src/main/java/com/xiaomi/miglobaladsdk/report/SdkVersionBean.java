/*
 * Immutable holder for three version strings (SDK, adapter and library), set once in the
 * constructor and read through getters.
 */
package com.xiaomi.miglobaladsdk.report;

public class SdkVersionBean {

    private final String sdkVersion;
    private final String adapterVersion;
    private final String libVersion;

    public SdkVersionBean(String sdkVersion, String adapterVersion, String libVersion) {
        this.sdkVersion = sdkVersion;
        this.adapterVersion = adapterVersion;
        this.libVersion = libVersion;
    }

    public String getAdapterVersion() {
        return adapterVersion;
    }

    public String getLibVersion() {
        return libVersion;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    /**
     * The text lists libVersion before adapterVersion, unlike the constructor order; null fields
     * print as "null".
     */
    @Override
    public String toString() {
        return "versionInfo{" + "sdkVersion='" + sdkVersion + '\'' + ", libVersion='"
                + libVersion + '\'' + ", adapterVersion='" + adapterVersion +
                '\'' + '}';
    }
}
