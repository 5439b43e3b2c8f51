// Stand-in for the ad-quality SDK's optional Unity mediation plugin: its callers read only the
// plugin's version (shown as N/A when null), after checking the class by name.
package com.mibefen.unity.mediation;

public final class AHUnityMediators {
    private AHUnityMediators() {}

    public static String getUnityVersion() {
        return null;
    }
}
