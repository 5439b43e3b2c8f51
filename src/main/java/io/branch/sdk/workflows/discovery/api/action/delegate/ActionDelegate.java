package io.branch.sdk.workflows.discovery.api.action.delegate;

/**
 * Base interface for delegates that provide capabilities to workflow steps.
 */
public interface ActionDelegate {
}
