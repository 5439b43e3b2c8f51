package kotlinx.coroutines;

/**
 * The merged name under which the tree reads kotlinx.coroutines' Dispatchers: c is the IO
 * dispatcher its callers run database, file and network work on.
 */
public final class n0 {
    public static final CoroutineDispatcher c = Dispatchers.getIO();
}
