/*
 * Builds a workflow from a parameter map and syncs the registry into a raw list.
 */
package io.branch.search.internal.workflow;

import java.util.List;
import java.util.Map;

import io.branch.workfloworchestration.core.Workflow;

public interface WorkflowRegistry {

    Workflow buildWorkflow(Map params);

    List syncWorkflowRegistry();
}
