/*
 * Pairs an autosuggestion query string with the entity data of one result, reusing
 * DiscoveryEntityMapper for the entity fields and the count.
 */
package io.branch.sdk.workflows.discovery;

import java.util.LinkedHashMap;

import app.metrics2.ImageReference;
import app.metrics2.RunStore;

public final class AutosuggestionResult implements RunStore {
    public final String query;
    public final DiscoveryEntityMapper entityInfoMapper;

    public AutosuggestionResult(String query, DiscoveryEntityInfo entityInfo) {
        this.query = query;
        entityInfoMapper = new DiscoveryEntityMapper(entityInfo);
    }

    @Override
    public final LinkedHashMap<String, Object> getData() {
        // Copies the mapper's map, then appends the query under "autosuggestion" as the last
        // entry.
        LinkedHashMap data = new LinkedHashMap(entityInfoMapper.getData());
        data.put("autosuggestion", query);
        return data;
    }

    /**
     * The count is the wrapped entity's result id, the same value the mapper reports.
     */
    @Override
    public final int getCount() {
        return entityInfoMapper.entityInfo.getResultId();
    }

    @Override
    public final ImageReference getSink() {
        // always fails with a NullPointerException
        throw null;
    }
}
