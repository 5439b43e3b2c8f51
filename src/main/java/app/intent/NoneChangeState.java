/*
 * Stateless IntentState meaning no change, shared through INSTANCE, which the static initializer
 * creates when the class first loads.
 */
package app.intent;

import com.miui.ixnefen.block.core.MethodRecorder;

public final class NoneChangeState extends IntentState {
    public static final NoneChangeState INSTANCE;

    static {
        NoneChangeState instance = new NoneChangeState();
        INSTANCE = instance;
    }

    @Override
    public final boolean equals(Object other) {
        MethodRecorder.i(3786);
        if (this == other) {
            MethodRecorder.o(3786);
            return true;
        } else {
            // Matching by type means any NoneChangeState equals INSTANCE, and the fixed hash below
            // keeps hashing consistent with that.
            boolean same = other instanceof NoneChangeState;
            MethodRecorder.o(3786);
            return same;
        }
    }

    @Override
    public final int hashCode() {
        MethodRecorder.i(3785);
        MethodRecorder.o(3785);
        return -554460393;
    }

    @Override
    public final String toString() {
        MethodRecorder.i(3784);
        MethodRecorder.o(3784);
        return "NoneChangeState";
    }
}
