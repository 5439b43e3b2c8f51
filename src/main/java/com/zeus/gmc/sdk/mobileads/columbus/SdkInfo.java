/*
 * Holds fixed facts about this SDK build: vendor name, version name, build type, package name, a
 * debug switch and an embedded public key string.
 */
package com.zeus.gmc.sdk.mobileads.columbus;

public final class SdkInfo {

  public static final String VENDOR = "Acme";

  public static final String PUBLIC_KEY =
      "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCrEmbiMh6DoLNg3+xnAwvdQkXRgZBjxgH2XfGhoxXw5w31bDVTUVqiyeHrn4O5tZQW+3X0dIk9crnkYhq41TkwxlZkyn/Fn1YdBgx0Lv5AMjEJpBAgi+FX/pHznr2wM9UqAAO+vCh4rXVGwGCppMvg7uieX6uf8VjTDIMwo8MmuwIDAQAB";

  public static final String VERSION_NAME = "4.0.8.2";

  public static final String BUILD_TYPE = "release";

  public static final String PACKAGE_NAME = "com.zeus.gmc.sdk.mobileads.columbus";

  /**
   * Because this is a compile-time constant, code guarded by it can be left out of the build.
   */
  public static final boolean DEBUG = false;
}
