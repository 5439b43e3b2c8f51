package io.branch.search.internal.workflow;

import app.workflow.WorkflowInfo;
import workflows.WorkflowManager;

/**
 * Gives workflow code one place to reach the workflow manager, the autosuggest runner and the
 * workflow info.
 */
public interface WorkflowContext {

    WorkflowManager getPrimary();

    AutosuggestRunner getRunner();

    WorkflowInfo getEvents();
}
