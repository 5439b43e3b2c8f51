/*
 * Contract for finding a Workflow by its step name and listing all registered steps.
 */
package io.branch.workfloworchestration.core;

import java.util.List;

public interface WorkflowRegistry {
    Workflow findStep(String name);

    List getSteps();
}
