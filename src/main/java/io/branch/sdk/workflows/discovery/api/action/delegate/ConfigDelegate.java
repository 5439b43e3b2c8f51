package io.branch.sdk.workflows.discovery.api.action.delegate;

/**
 * This delegate is a dependency for actions that need to access the current configuration
 * of the SDK.
 */
public interface ConfigDelegate extends ActionDelegate {

}
