package com.xiaomi.miglobaladsdk.internal.config;

/**
 * The ad inspector's switch to the default config (its test mode or a testing network is on). It is
 * kept here; the config manager forces its default only through setDefaultConfig, with the default's text.
 */
public final class ConfigStore {
    private static final ConfigStore INSTANCE = new ConfigStore();

    public volatile boolean defaultFlag;

    private ConfigStore() {
    }

    public static ConfigStore getInstance() {
        return INSTANCE;
    }

    public void setDefaultFlag(boolean defaultFlag) {
        this.defaultFlag = defaultFlag;
    }
}
