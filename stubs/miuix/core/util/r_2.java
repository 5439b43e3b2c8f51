// Stand-in for the maker's miuix day/night material config (r_2 as its callers name it): the token pair a view's
// material is taken from, by theme.
package miuix.core.util;

import android.content.Context;

import miuix.theme.token.MaterialDayNightToken;
import miuix.theme.token.MaterialToken;

public class r_2 {
    private final MaterialDayNightToken token;

    private r_2(MaterialDayNightToken token) {
        this.token = token;
    }

    /** The config of a token pair; null without one. */
    public static r_2 a(MaterialDayNightToken token) {
        return token == null ? null : new r_2(token);
    }

    /** The config of the context's theme; the host's themes name no material, so a plain token (no blend layers)
     * serves both. */
    public static r_2 a(Context context) {
        return new r_2(new MaterialDayNightToken(new MaterialToken(0)));
    }

    /** The token for the light theme (true) or the dark one (false). */
    public MaterialToken b(boolean light) {
        return light ? token.light : token.dark;
    }
}
