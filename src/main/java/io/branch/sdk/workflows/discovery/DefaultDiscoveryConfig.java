/*
 * Single shared instance of DiscoveryConstants, adding no members of its own.
 */
package io.branch.sdk.workflows.discovery;

public final class DefaultDiscoveryConfig extends DiscoveryConstants {
    public static final DefaultDiscoveryConfig INSTANCE = new DefaultDiscoveryConfig();

}
