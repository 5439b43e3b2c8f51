/*
 * Declares the JSON entry shape, a host plus pipe-separated region codes, that host resolution
 * parses.
 */
package com.mi.selletec.ui.config.apihost;

import com.mi.selletec.common.annotation.KeepAll;

public class ApiHost {

    @KeepAll
    public static class HostConfig {
        public String host;
        public String regions;
    }
}
