/*
 * Marker delegate with no methods, extending the base action delegate.
 */
package io.branch.sdk.workflows.discovery.api.action.delegate;

public interface ResultDelegate extends ActionDelegate {

}
