/*
 * Holds one shared static, raw-typed list of pending restores, with no other state.
 */
package app.scroll;

import java.util.ArrayList;

public abstract class PendingRestores {

    public static final ArrayList pendingRestores = new ArrayList<>();
}
