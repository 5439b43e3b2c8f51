// Stand-in for the ad-quality SDK's owner of a player config: the ad itself or its Prebid renderer.
package com.mibefen.sdk.configuration.model.adnetworks.player;

public enum PlayerConfigOwner {
    AD("ad"),
    PREBID("prebid");

    private final String configName;

    PlayerConfigOwner(String configName) {
        this.configName = configName;
    }

    /** The key of this owner's entry under "player" in the remote config. */
    public String getConfigName() {
        return configName;
    }
}
