package kotlinx.coroutines.internal;

import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.MainCoroutineDispatcher;

/**
 * The merged name under which the tree reads kotlinx.coroutines' main dispatcher: a is
 * Dispatchers.Main, as its callers' locals name it.
 */
public final class m_2 {
    public static final MainCoroutineDispatcher a = Dispatchers.getMain();
}
