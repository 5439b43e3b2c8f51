package app.loader;

import io.branch.workfloworchestration.core.u1_2;

/**
 * Creates a Loader configured by the given settings object.
 */
public interface LoaderFactory {
    Loader create(u1_2 settings);
}
