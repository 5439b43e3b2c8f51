/*
 * Exposes the workflow storage, the autosuggest runner and a workflow sync entry point.
 */
package io.branch.search.internal.workflow;

import app.workflow.WorkflowInfo;
import workflow.WorkflowManager;

public interface WorkflowContext {

    WorkflowManager getWorkflowStorage();

    AutosuggestRunner getEvents();

    WorkflowInfo syncInternalWorkflows();
}
