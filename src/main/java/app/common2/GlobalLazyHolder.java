/*
 * Holds process-wide statics created once when the class loads: a Kotlin lazy value guarded by
 * SYNCHRONIZED mode, a MergedHandlers object and a flag.
 */
package app.common2;

import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;

import app.dependency.DependencyFactory;

import io.sentry.hints.MergedHandlers;

public abstract class GlobalLazyHolder {
	public static final Object lazyValue;
	public static final MergedHandlers hintsLock;
	public static boolean initialized;

	static {
		lazyValue = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, new DependencyFactory(5));
		hintsLock = new MergedHandlers(0);
	}
}
