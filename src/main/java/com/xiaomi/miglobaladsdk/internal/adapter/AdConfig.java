package com.xiaomi.miglobaladsdk.internal.adapter;

/**
 * The init options that MiAdManager's initSdk/applicationInit overloads take and pass on. No
 * caller reads a member of it, and the adapter manager is handed null in its place.
 */
public class AdConfig {
}
