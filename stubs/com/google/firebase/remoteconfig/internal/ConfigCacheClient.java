// Stand-in for Remote Config's on-disk config cache client; the fetch stand-in keeps no cache, so none is ever made.
package com.google.firebase.remoteconfig.internal;

public class ConfigCacheClient {
}
