/*
 * A readiness check plus a continuation-based lookup by string key and index.
 */
package app.ads;

import kotlin.coroutines.Continuation;

public interface StringIndexedProvider {
    boolean isReady();

    Object getValue(String key, int index, Continuation continuation);
}
