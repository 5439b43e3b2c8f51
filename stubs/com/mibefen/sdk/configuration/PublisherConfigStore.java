// Stand-in for the ad-quality SDK's store of the publisher's configuration: keeps the configuration
// the publisher last applied, for the SDK to load back once its start succeeds.
package com.mibefen.sdk.configuration;

public final class PublisherConfigStore {
    public static final PublisherConfigStore instance = new PublisherConfigStore();

    private AHSdkConfiguration configuration;

    private PublisherConfigStore() {
    }

    public synchronized void save(AHSdkConfiguration configuration) {
        this.configuration = configuration;
    }

    /** The configuration last saved, or null when none was. */
    public synchronized AHSdkConfiguration load() {
        return configuration;
    }
}
