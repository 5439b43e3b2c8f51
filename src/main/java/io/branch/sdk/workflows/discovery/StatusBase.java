/*
 * Base type whose subclasses, such as InstallStatus, report their state as a string.
 */
package io.branch.sdk.workflows.discovery;

public abstract class StatusBase {
    public abstract String getStatus();
}
