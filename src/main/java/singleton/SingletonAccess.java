/*
 * Builds one GenericWrapper during class initialization and points its target at the shared
 * InstanceHolder. The holder is created only if no other code has set it already.
 */
package singleton;

import app.util5.GenericWrapper;

import com.miui.ixnefen.block.core.MethodRecorder;

public abstract class SingletonAccess {

    public static final GenericWrapper helper;

    static {
        GenericWrapper wrapper = new GenericWrapper(14, false);
        MethodRecorder.i(12901);
        // Lazily creates the shared holder with double-checked locking
        if (InstanceHolder.instance == null) {
            synchronized (InstanceHolder.class) {
                if (InstanceHolder.instance == null) {
                    InstanceHolder.instance = new InstanceHolder();
                }
            }
        }
        // The volatile field is read once after the check, so the wrapper gets whichever instance
        // was published.
        InstanceHolder inst = InstanceHolder.instance;
        MethodRecorder.o(12901);
        wrapper.target = inst;
        helper = wrapper;
    }
}
