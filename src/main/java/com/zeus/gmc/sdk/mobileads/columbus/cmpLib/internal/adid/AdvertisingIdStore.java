/*
 * Holds one AdIdStore shared by the fetch and task code, created lazily by whichever needs it
 * first.
 */
package com.zeus.gmc.sdk.mobileads.columbus.cmpLib.internal.adid;

import com.zeus.gmc.sdk.mobileads.columbus.cmpLib.internal.util.AdIdStore;

/**
 * 用于保存 adId 的对象
 */
public abstract class AdvertisingIdStore {
    public static AdIdStore preferences;
}
