package com.xiaomi.miglobaladsdk.config.mediationconfig;

public interface OnGetConfigListener {

    /**
     * Single-argument variant. This class only calls the three-argument one.
     */
    public void onGetConfig(String config);

    /**
     * @param config    config information, may be null
     * @param errorCode result code of the config request
     * @param errorMsg  details of the result
     */
    public void onGetConfig(String config, int errorCode, String errorMsg);
}
