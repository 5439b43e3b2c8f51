/*
 * Holds fixed build facts for the ad SDK as constants: version string, maker, build type, package
 * name, a debug flag fixed at false, and a public key string. AdGlobalSdk.getColumbusVersion
 * returns VERSION.
 */
package com.zeus.gmc.sdk.mobileads.columbus;

/**
 * 管理AAR包基础信息
 */
public final class SdkBuildInfo {
    public final static String VERSION = "4.0.7.1";
    public final static String MANUFACTURER = "Xiaomi";
    public final static String BUILD_TYPE = "release";
    public final static String PACKAGE_NAME = "com.zeus.gmc.sdk.mobileads.columbus";
    public final static boolean DEBUG = false;
    public final static String PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCrEmbiMh6DoLNg3+xnAwvdQkXRgZBjxgH2XfGhoxXw5w31bDVTUVqiyeHrn4O5tZQW+3X0dIk9crnkYhq41TkwxlZkyn/Fn1YdBgx0Lv5AMjEJpBAgi+FX/pHznr2wM9UqAAO+vCh4rXVGwGCppMvg7uieX6uf8VjTDIMwo8MmuwIDAQAB";
}
