package app.picker.data;

import com.mi.selletec.common.bean.Auth;

/**
 * Stand-in for the search ad mediation's credentials (an ad network's key, secret and ad unit
 * ids), which the tree does not hold; the minus-one screen's ad start, whose credentials the tree
 * gives as placeholders only, takes them too. No key is invented: the key and secret are the word
 * "stand-in" and the mediation name is 32 zeros, which only pass the Columbus SDK's own checks
 * (non-empty, an MD5-shaped name) so that its start-up runs against the ad stand-ins in stubs/,
 * which serve no ads. The ad unit ids are present (empty) because the search reads them without
 * a null check.
 */
public final class AuthConstants {

    public static final Auth AUTH_CONFIG = standInAuth();

    public static final Auth FALLBACK_AUTH_CONFIG = standInAuth();

    private AuthConstants() {
    }

    private static Auth standInAuth() {
        return new Auth("stand-in", "stand-in", "00000000000000000000000000000000",
                new Auth.AdUnitId("", "", "", "", "", "", "", "", "", "", "", ""));
    }
}
