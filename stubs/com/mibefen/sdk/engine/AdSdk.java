// Stand-in for the ad-quality SDK's ad network enum: each network with its id and names.
package com.mibefen.sdk.engine;

import java.util.Locale;

public enum AdSdk {
    NONE(-1, "None"),
    ADMOB(1, "AdMob"),
    GAM(2, "GAM"),
    MAX(3, "Max"),
    APPLOVIN(4, "AppLovin"),
    IRONSOURCE(5, "IronSource"),
    LEVELPLAY(6, "LevelPlay"),
    UNITY(7, "Unity"),
    VUNGLE(8, "Vungle"),
    FACEBOOK(9, "Facebook"),
    INMOBI(10, "InMobi"),
    PANGLE(11, "Pangle"),
    MINTEGRAL(12, "Mintegral"),
    MYTARGET(13, "MyTarget"),
    YANDEX(14, "Yandex"),
    BIGO_ADS(15, "Bigo_Ads"),
    CHARTBOOST(16, "Chartboost"),
    FYBER(17, "Fyber"),
    ADCOLONY(18, "AdColony"),
    MOLOCO(19, "Moloco"),
    BID_MACHINE(20, "Bid_Machine"),
    PREBID(21, "Prebid"),
    OPEN_WRAP_DFP(22, "Open_Wrap_Dfp"),
    AMAZON(23, "Amazon"),
    ADMOST(24, "Admost"),
    GRAVITE(25, "Gravite"),
    MESON(26, "Meson"),
    NIMBUS(27, "Nimbus"),
    VIBER_EXCHANGE(28, "Viber_Exchange"),
    XMEDIATOR(29, "XMediator"),
    APPODEAL(30, "Appodeal");

    private final int id;
    private final String displayName;

    AdSdk(int id, String displayName) {
        this.id = id;
        this.displayName = displayName;
    }

    public int getId() {
        return id;
    }

    public String getDisplayName() {
        return displayName;
    }

    /** The network's name as the ad-quality SDK reports it (the display name). */
    public String getName() {
        return displayName;
    }

    /** The key the remote config files this network under. */
    public String getLowerCaseName() {
        return displayName.toLowerCase(Locale.ROOT);
    }

    /** A network that plugs in through the SDK's custom ad network interface. */
    public boolean isCustomAdNetwork() {
        return this == VIBER_EXCHANGE;
    }

    /** NONE for a null or unknown id. */
    public static AdSdk valueFrom(Integer id) {
        if (id != null) {
            for (AdSdk sdk : values()) {
                if (sdk.id == id) return sdk;
            }
        }
        return NONE;
    }

    /** Matches the enum name or the lower-case name, ignoring case; NONE when nothing matches. */
    public static AdSdk valueFrom(String name) {
        if (name != null) {
            for (AdSdk sdk : values()) {
                if (sdk.name().equalsIgnoreCase(name) || sdk.getLowerCaseName().equalsIgnoreCase(name)) return sdk;
            }
        }
        return NONE;
    }
}
