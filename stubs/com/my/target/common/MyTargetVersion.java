// Stand-in for myTarget's MyTargetVersion: no SDK is present, so its version is empty.
package com.my.target.common;

public final class MyTargetVersion {
    public static final String VERSION = "";
}
