/*
 * Abstract workflow step with no members of its own for subclasses to extend.
 */
package io.branch.sdk.workflows.discovery.action;

import io.branch.workfloworchestration.core.WorkflowStep;

public abstract class BaseAction implements WorkflowStep {
}
