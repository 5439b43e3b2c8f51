/*
 * Passes the context and debug flag unchanged to the InstanceHolder constructor and adds nothing
 * else.
 */
package contextmenu;

import android.content.Context;

import app.search7.InstanceHolder;

public final class FloatingMenuView extends InstanceHolder {
    public FloatingMenuView(Context context, boolean debug) {
        super(context, debug);
    }
}
