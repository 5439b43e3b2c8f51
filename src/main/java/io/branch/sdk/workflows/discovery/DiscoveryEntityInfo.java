/*
 * Read-only view of one entity's ids, type strings, label, ad state and actions, implemented by
 * DiscoveryEntity and consumed by DiscoveryEntityMapper.
 */
package io.branch.sdk.workflows.discovery;

import java.util.List;

public interface DiscoveryEntityInfo {

    String getRequestId();

    int getResultId();

    String getPackageName();

    String getDataUri();

    Long getUserId();

    String getContainerType();

    String getEntityType();

    String getBundleSourceId();

    String getEntityId();

    String getShortcutType();

    String getLabel();

    String getAdState();

    List getActions();
}
