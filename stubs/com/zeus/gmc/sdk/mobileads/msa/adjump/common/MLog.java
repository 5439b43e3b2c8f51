package com.zeus.gmc.sdk.mobileads.msa.adjump.common;

/**
 * Stand-in for the ad-jump library's logger MLog: the Columbus SDK's MLog under the library's
 * package, sharing its switch (AdGlobalSdk.setDebugOn turns both together).
 */
public class MLog extends com.zeus.gmc.sdk.mobileads.columbus.util.MLog {
}
