// Stand-in for the Gravite (AATKit) mediation SDK's entry class: no SDK is present, so its version is empty.
package com.intentsoftware.addapptr;

public final class AATKit {
    public static String getVersion() {
        return "";
    }
}
