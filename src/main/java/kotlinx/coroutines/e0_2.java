package kotlinx.coroutines;

import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;

/**
 * The merged name under which the tree calls kotlinx.coroutines' top-level builders: launch with
 * its default arguments, CoroutineScope(context) and MainScope().
 */
public final class e0_2 {

    /**
     * launch, where mask bit 1 leaves the context and bit 2 the start at their defaults.
     */
    @SuppressWarnings("unchecked")
    public static Job A(CoroutineScope scope, CoroutineContext context, CoroutineStart start, Function2 block, int mask) {
        if ((mask & 1) != 0) {
            context = EmptyCoroutineContext.INSTANCE;
        }
        if ((mask & 2) != 0) {
            start = CoroutineStart.DEFAULT;
        }
        return BuildersKt.launch(scope, context, start, block);
    }

    public static CoroutineScope a() {
        return CoroutineScopeKt.MainScope();
    }

    public static CoroutineScope b(CoroutineContext context) {
        return CoroutineScopeKt.CoroutineScope(context);
    }
}
