package fennenor;

import io.branch.vendor.antlr.v4.kotlinruntime.o_2;

/**
 * Passes the given constants straight to TokenWrapper and adds no behaviour of its own.
 */
public final class KotlinRuntimeWrapper extends TokenWrapper {
    public KotlinRuntimeWrapper(o_2 constants) {
        super(constants);
    }
}
