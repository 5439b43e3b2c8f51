package io.branch.sdk.workflows.discovery.api.action.delegate;

/**
 * This delegate is a dependency for actions that need to access the current debug status of
 * the SDK.
 */
public interface DebugLinkDelegate extends ActionDelegate {

}
