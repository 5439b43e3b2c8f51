// Stand-in for the LevelPlay (Unity mediation) SDK's information on a loaded ad (no ads are served here).
package com.unity3d.mediation;

public class LevelPlayAdInfo {
    private final String adId;
    private final String adUnitId;
    private final String adNetwork;
    private final String instanceId;
    private final String instanceName;
    private final String placement;

    public LevelPlayAdInfo(String adId, String adUnitId, String adNetwork, String instanceId, String instanceName, String placement) {
        this.adId = adId;
        this.adUnitId = adUnitId;
        this.adNetwork = adNetwork;
        this.instanceId = instanceId;
        this.instanceName = instanceName;
        this.placement = placement;
    }

    public String getAdId() {
        return adId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    /** The name of the network that served the ad. */
    public String getAdNetwork() {
        return adNetwork;
    }

    public String getInstanceId() {
        return instanceId;
    }

    /** The name of the network instance that served the ad. */
    public String getInstanceName() {
        return instanceName;
    }

    public String getPlacement() {
        return placement;
    }
}
