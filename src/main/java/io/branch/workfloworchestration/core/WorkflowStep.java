/*
 * Named step contract whose execute suspends through a Continuation and may throw
 * MissingRequiredInputException.
 */
package io.branch.workfloworchestration.core;

import kotlin.coroutines.Continuation;

public interface WorkflowStep {
    Object execute(WorkflowContext workflowContext, Continuation continuation) throws MissingRequiredInputException;

    String getName();
}
