package com.google.firebase.remoteconfig;

import java.util.Set;

/** Stand-in for a Remote Config real-time update: the keys whose values changed. */
public final class ConfigUpdate {
    private final Set<String> updatedKeys;

    public ConfigUpdate(Set<String> updatedKeys) {
        this.updatedKeys = updatedKeys;
    }

    public Set<String> getUpdatedKeys() {
        return updatedKeys;
    }
}
