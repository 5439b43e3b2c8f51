/*
 * Holds a raw list of entries; the static block compiles a pattern without keeping it.
 */
package app.visibility;

import java.util.ArrayList;
import java.util.regex.Pattern;

public final class SafeStringFilter {
    public final ArrayList entries = new ArrayList();

    static {
        Pattern.compile("^[a-zA-Z0-9 ]+$");
    }
}
