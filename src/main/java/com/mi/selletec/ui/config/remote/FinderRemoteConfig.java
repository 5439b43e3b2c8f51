package com.mi.selletec.ui.config.remote;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class FinderRemoteConfig {

    /**
     * Source retention: the marker is dropped at compile time, invisible at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface FinderRemoteSwitch { }
}
