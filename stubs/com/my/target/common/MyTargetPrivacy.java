// Stand-in for myTarget's MyTargetPrivacy (the user's consent, kept for the stand-in's requests).
package com.my.target.common;

public class MyTargetPrivacy {
    private static volatile Boolean userConsent;

    public static void setUserConsent(boolean consent) {
        userConsent = consent;
    }
}
