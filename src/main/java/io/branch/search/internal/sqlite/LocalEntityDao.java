/*
 * Declares shortcut-row storage and builds on it: getLocalEntitiesTable serves all stored rows as
 * the "local_entities" source, and replaceEntities swaps one user's rows.
 */
package io.branch.search.internal.sqlite;

import androidx.annotation.NonNull;

import java.util.List;

public abstract class LocalEntityDao {

    @NonNull
    public abstract List<LocalShortcut> getAllEntities();

    public abstract List<LocalShortcut> getEntitiesByKeys(List<String> keys);

    public abstract void insertEntities(@NonNull List<LocalShortcut> entities);

    public abstract void deleteForPackage(String packageName, long userId);

    public abstract void deleteForUser(long userId);

    public FlowSyncer getLocalEntitiesTable(SyncObservableProviderFactory factory) {
        return factory.createObservable("local_entities", this::getAllEntities);
    }

    /**
     * Deleting first means rows for userId that are missing from entities do not survive.
     */
    public void replaceEntities(List<LocalShortcut> entities, Long userId) {
        deleteForUser(userId);
        insertEntities(entities);
    }
}
