/*
 * Plain mutable holder pairing a search target string with a deeplink string.
 */
package com.mi.globalminusscreen.service.cloudsync;

public class DefaultSearchConfig {
    public String target;
    public String deeplink;
}
