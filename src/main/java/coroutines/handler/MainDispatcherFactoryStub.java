/*
 * Declares a MainDispatcherFactory implementation that adds no members of its own.
 */
package coroutines.handler;

import kotlinx.coroutines.internal.MainDispatcherFactory;

public final class MainDispatcherFactoryStub implements MainDispatcherFactory {
}
