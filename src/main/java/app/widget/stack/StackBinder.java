/*
 * Binder that hands out a stack host view through its public host field.
 */
package app.widget.stack;

import android.os.Binder;

import com.mi.globalminusscreen.homepage.stack.StackHostView;

public final class StackBinder extends Binder {
    public StackHostView host;
}
