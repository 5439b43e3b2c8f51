// Stand-in for the ironSource SDK's data of an ad request handed to a network adapter (no ads are served here).
package com.ironsource.mediationsdk.adunit.adapter.utility;

import java.util.Map;

/** The bidding server data and the adapter's configuration (zoneId, adUnitId ...). */
public class AdData {
    private final String serverData;
    private final Map<String, Object> configuration;

    public AdData(String serverData, Map<String, Object> configuration) {
        this.serverData = serverData;
        this.configuration = configuration;
    }

    public String getServerData() {
        return serverData;
    }

    public Map<String, Object> getConfiguration() {
        return configuration;
    }
}
