package app.picker.data;

import com.mi.selletec.common.bean.Auth;

/**
 * Stand-in for the search ad mediation's credentials (an ad network's key, secret and ad unit
 * ids), which the tree does not hold. All keys and ids are empty: no ad network is reached here,
 * and no key is invented. The ad unit ids are present (empty) because the search reads them
 * without a null check.
 */
public final class AuthConstants {

    public static final Auth AUTH_CONFIG = emptyAuth();

    public static final Auth FALLBACK_AUTH_CONFIG = emptyAuth();

    private AuthConstants() {
    }

    private static Auth emptyAuth() {
        return new Auth("", "", "", new Auth.AdUnitId("", "", "", "", "", "", "", "", "", "", "", ""));
    }
}
