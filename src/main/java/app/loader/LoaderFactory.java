/*
 * Creates a Loader from the WorkflowRegistry passed in as settings.
 */
package app.loader;

import io.branch.workfloworchestration.core.WorkflowRegistry;

public interface LoaderFactory {
    Loader create(WorkflowRegistry settings);
}
