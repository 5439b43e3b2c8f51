// Stand-in for the ad SDK's click report of a search ad by its format ("icon" for an icon ad): this host has no ad
// server, so the report goes nowhere, as mi.AdStatReporter's reports do. Nothing reads a reported click back.
package com.mi.globalminusscreen.request.core;

public final class AdReporter {

    private AdReporter() {
    }

    public static void reportClick(String adFormat) {
    }
}
