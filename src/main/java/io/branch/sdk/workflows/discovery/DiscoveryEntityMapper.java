/*
 * Turns a DiscoveryEntityInfo into a flat map with snake_case keys and into a PseudoUnifiedEntity
 * sink. getData gathers every field in a fixed order, trims each action to two keys, then drops
 * absent values. getCount and getSink read the same entity directly. Nothing is cached, so each
 * call rebuilds its result from the current getter values.
 */
package io.branch.sdk.workflows.discovery;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import app.metrics2.ImageReference;
import app.metrics2.RunStore;

public final class DiscoveryEntityMapper implements RunStore {


    public final DiscoveryEntityInfo entityInfo;

    public DiscoveryEntityMapper(DiscoveryEntityInfo entityInfo) {
        this.entityInfo = entityInfo;
    }

    @Override
    public final LinkedHashMap<String, Object> getData() {
        // Some keys are renamed on the way out: getUserId is published as "user_handle" and
        // getResultId as "result_id".
        DiscoveryEntityInfo entityInfo = this.entityInfo;
        Pair packageNamePair = new Pair<>("package_name", entityInfo.getPackageName());
        Pair resultIdPair = new Pair<>("result_id", entityInfo.getResultId());
        Pair containerTypePair = new Pair<>("container_type", entityInfo.getContainerType());
        Pair entityTypePair = new Pair<>("entity_type", entityInfo.getEntityType());
        Pair bundleSourceIdPair = new Pair<>("bundle_source_id", entityInfo.getBundleSourceId());
        Pair entityIdPair = new Pair<>("entity_id", entityInfo.getEntityId());
        Pair shortcutTypePair = new Pair<>("shortcut_type", entityInfo.getShortcutType());
        Pair labelPair = new Pair<>("label", entityInfo.getLabel());

        // only the "id" and "targetPackageName" entries of each action are kept
        List actions = entityInfo.getActions();
        // Each action element is cast to Map, so an element that is not a map throws
        // ClassCastException.
        ArrayList actionsList;
        if (actions != null) {
            actionsList = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(actions, 10));
            for (Map action : (Iterable<Map>) actions) {
                Map filteredAction = new LinkedHashMap<>();
                for (Map.Entry entry : (Set<Map.Entry>) action.entrySet()) {
                    // For example, {"id": "x", "targetPackageName": "p", "label": "l"} becomes
                    // {"id": "x", "targetPackageName": "p"}; an action with neither key becomes an
                    // empty map but is still kept.
                    if (kotlin.collections.CollectionsKt.listOf(new String[]{"id", "targetPackageName"}).contains(entry.getKey())) {
                        filteredAction.put(entry.getKey(), entry.getValue());
                    }
                }
                actionsList.add(filteredAction);
            }
        } else {
            actionsList = null;
        }

        Pair actionsPair = new Pair<>("actions", actionsList);
        Pair adStatePair = new Pair<>("ad_state", entityInfo.getAdState());
        Pair userHandlePair = new Pair<>("user_handle", entityInfo.getUserId());

        // mapOf with several pairs gives an insertion-ordered map, so the result keeps the order
        // of this array.
        Map map = kotlin.collections.MapsKt.mapOf(new Pair[] {
                packageNamePair,
                resultIdPair,
                containerTypePair,
                entityTypePair,
                bundleSourceIdPair,
                entityIdPair,
                shortcutTypePair,
                labelPair,
                actionsPair,
                adStatePair,
                userHandlePair});

        // null values and empty strings are left out
        LinkedHashMap result = new LinkedHashMap<>();
        for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
            Object value = entry.getValue();
            // result_id is an int and so is always kept; an empty actions list is not a String and
            // is kept, while a null list is dropped.
            if (value != null && (!(value instanceof String) || ((CharSequence) value).length() > 0)) {
                result.put(entry.getKey(), entry.getValue());
            }
        }

        return result;
    }


    @Override
    public final int getCount() {
        return this.entityInfo.getResultId();
    }

    @Override
    public final ImageReference getSink() {
        // The sink takes the request id and data URI, which getData never publishes.
        DiscoveryEntityInfo entityInfo = this.entityInfo;
        return new PseudoUnifiedEntity(
                entityInfo.getRequestId(),
                entityInfo.getResultId(),
                entityInfo.getEntityId(),
                entityInfo.getPackageName(),
                entityInfo.getDataUri(),
                entityInfo.getUserId()
        );
    }
}
