package io.branch.sdk.workflows.discovery.api.action.delegate;

import io.branch.workfloworchestration.core.WorkflowLogger;

import kotlin.Pair;

import org.json.JSONException;

/**
 * This delegate is a dependency for actions that need access to certain information
 * about the current action context.
 */
public interface ActionContextDelegate extends ActionDelegate {
    /** The process user id */
    long getProcessUserId();
    /** A logger */
    WorkflowLogger getLogger();
    /** Look up shortcut info for the given query */
    Pair getShortcutInfo(String query) throws JSONException;
    /** Validate a link URL against a link domain. */
    boolean validateLink(String url, String matchLinkDomain);
}
