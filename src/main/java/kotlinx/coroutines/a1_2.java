package kotlinx.coroutines;

import kotlin.coroutines.CoroutineContext;

/**
 * The merged name under which the tree uses kotlinx.coroutines' GlobalScope: g is the scope.
 */
public final class a1_2 implements CoroutineScope {
    public static final a1_2 g = new a1_2();

    @Override
    public CoroutineContext getCoroutineContext() {
        return GlobalScope.INSTANCE.getCoroutineContext();
    }
}
