/*
 * Plain holder for ad credentials: a key, a secret, a mediation name and a nested AdUnitId.
 * AdUnitId bundles twelve ad unit id strings, four for drawer placements and eight for search
 * placements. Both classes store their constructor arguments unchanged in public mutable fields.
 */
package com.mi.selletec.common.bean;

public class Auth {
    public String key;
    public String secret;
    public String mediationName;
    public AdUnitId adUnitId;

    public Auth(String key, String secret, String mediationName, AdUnitId adUnitId) {
        this.key = key;
        this.secret = secret;
        this.mediationName = mediationName;
        this.adUnitId = adUnitId;
    }

    /**
     * Static nested class, so it can be built and passed around without an Auth instance.
     */
    public static class AdUnitId {
        public String globalDrawerZeroApp;
        public String globalDrawerZeroShortcut;
        public String globalDrawerSearchApp;
        public String globalDrawerSearchShortcut;

        public String globalSearchZeroApps;
        public String globalSearchZeroRelated;
        public String globalSearchSearchId;
        public String globalSearchZeroHero;
        public String globalSearchZeroTabGame;
        public String globalSearchSearchShopping;
        public String globalSearchNewsH5;
        public String globalSearchShortcutIconAd;

        /**
         * All twelve parameters are Strings passed by position, so two swapped arguments still
         * compile and silently land in the wrong fields; keep the call order in step with this
         * order.
         */
        public AdUnitId(String globalDrawerZeroApp, String globalDrawerZeroShortcut, String globalDrawerSearchApp, String globalDrawerSearchShortcut, String globalSearchZeroApps,
                        String globalSearchZeroRelated, String globalSearchSearchId, String globalSearchZeroHero, String globalSearchZeroTabGame, String globalSearchSearchShopping,
                        String globalSearchNewsH5, String globalSearchShortcutIconAd) {
            this.globalDrawerZeroApp = globalDrawerZeroApp;
            this.globalDrawerZeroShortcut = globalDrawerZeroShortcut;
            this.globalDrawerSearchApp = globalDrawerSearchApp;
            this.globalDrawerSearchShortcut = globalDrawerSearchShortcut;

            this.globalSearchZeroApps = globalSearchZeroApps;
            this.globalSearchZeroRelated = globalSearchZeroRelated;
            this.globalSearchSearchId = globalSearchSearchId;
            this.globalSearchZeroHero = globalSearchZeroHero;
            this.globalSearchZeroTabGame = globalSearchZeroTabGame;
            this.globalSearchSearchShopping = globalSearchSearchShopping;
            this.globalSearchNewsH5 = globalSearchNewsH5;
            this.globalSearchShortcutIconAd = globalSearchShortcutIconAd;
        }
    }

}
