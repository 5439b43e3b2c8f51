/*
 * Builds one discovered entity from a DataMap, reading each field under a camelCase key first and
 * a snake_case key second. Most text fields fall back to "unspecified", while bundleSourceId,
 * actions and userId may stay null. The ResultSource must be a ResultCollector: it supplies the
 * request id and, when no result id is present, a counter value. The getters expose the fields
 * through DiscoveryEntityInfo.
 */
package io.branch.sdk.workflows.discovery;

import java.util.List;
import java.util.Map;

import app.metrics2.ResultSource;

public final class DiscoveryEntity implements DiscoveryEntityInfo {

    public final String packageName;
    public final int resultId;
    public final String containerType;
    public final String entityType;
    public final String bundleSourceId;
    public final String entityId;
    public final String requestId;
    public final String shortcutType;
    public final String label;
    public final List actions;
    public final String adState;
    public final Long userId;

    @Override
    public String getRequestId() {
        return this.requestId;
    }

    @Override
    public int getResultId() {
        return this.resultId;
    }

    @Override
    public Long getUserId() {
        return this.userId;
    }

    @Override
    public String getBundleSourceId() {
        return this.bundleSourceId;
    }

    @Override
    public String getEntityType() {
        return this.entityType;
    }

    /**
     * No data URI is read from the map, so this is always null and DiscoveryEntityMapper.getSink
     * always receives null here.
     */
    @Override
    public String getDataUri() {
        return null;
    }

    @Override
    public List getActions() {
        return this.actions;
    }

    @Override
    public String getContainerType() {
        return this.containerType;
    }

    @Override
    public String getEntityId() {
        return this.entityId;
    }

    @Override
    public String getLabel() {
        return this.label;
    }

    @Override
    public String getPackageName() {
        return this.packageName;
    }

    @Override
    public String getShortcutType() {
        return this.shortcutType;
    }

    @Override
    public String getAdState() {
        return this.adState;
    }


    /**
     * Values are cast directly, so a present key with the wrong type throws ClassCastException;
     * for example, an Integer under "resultId" fails because a Long is expected.
     */
    public DiscoveryEntity(DataMap dataMap, ResultSource source) {
        Map map = dataMap.getData();
        String value = (String) map.get("entityPackageName");
        // The camelCase key wins when both exist: {"entityPackageName": "a", "app_store_id": "b"}
        // yields "a", and a map with neither key yields "unspecified".
        if (value == null && (value =(String) map.get("app_store_id")) == null) {
            value = "unspecified";
        }

        this.packageName = value;
        // A result id read from the map is narrowed to int by intValue, so values outside the int
        // range wrap.
        Long id = (Long) map.get("resultId");
        if (id == null) {
            id = (Long) map.get("result_id");
        }

        int resolvedId;
        if (id == null) {
            // Only entities without an id consume a counter value, so generated ids depend on
            // parse order. The source must be a ResultCollector, or the cast throws.
            resolvedId = ((ResultCollector) source).getCounter().getAndIncrement();
        } else {
            resolvedId = id.intValue();
        }

        this.resultId = resolvedId;
        value = (String) map.get("containerType");
        if (value == null && (value = (String) map.get("container_type")) == null) {
            value = "unspecified";
        }

        this.containerType = value;
        value = (String) map.get("entityType");
        if (value == null && (value = (String) map.get("entity_type")) == null) {
            value = "unspecified";
        }

        this.entityType = value;
        // Unlike most fields, a missing bundle source id has no "unspecified" default and stays
        // null, which the mapper then leaves out.
        value = (String) map.get("entityBundleSourceId");
        if (value == null) {
            value = (String) map.get("bundle_source_id");
        }

        this.bundleSourceId = value;
        value = (String) map.get("entityId");
        if (value == null && (value = (String) map.get("entity_id")) == null) {
            value = "unspecified";
        }

        this.entityId = value;
        // The request id comes from the source, not from the map.
        this.requestId = ((ResultCollector) source).getRequestId();
        value = (String) map.get("entityInternalType");
        if (value == null && (value = (String) map.get("shortcut_type")) == null) {
            value = "unspecified";
        }

        this.shortcutType = value;
        value = (String) map.get("entityLabel");
        if (value == null && (value = (String) map.get("shortcut_label")) == null) {
            value = "unspecified";
        }

        this.label = value;
        // Actions are stored as the same list object the map holds; the mapper later expects each
        // element to be a Map.
        this.actions = (List) map.get("actions");
        // Same two-key lookup as the other fields, written as two separate checks; the value ends
        // as "unspecified" when both keys are missing.
        value = (String) map.get("entityAdState");
        if (value == null) {
            value = (String) map.get("ad_state");
        }

        if (value == null) {
                value = "unspecified";
        }

        this.adState = value;
        Long uid;

        // User id has no default; if both keys are absent it stays null and the mapper drops
        // "user_handle".
        uid = (Long) map.get("entityUserId");
        if (uid == null) {
            uid = (Long) map.get("user_id");
        }

        this.userId = uid;
    }
}
