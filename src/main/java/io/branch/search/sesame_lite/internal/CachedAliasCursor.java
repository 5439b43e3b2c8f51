/*
 * Writes CachedAlias objects into the ObjectBox store. put reads the entity's fields and passes
 * them in two native collect calls: the first opens the put with the four strings, and the second
 * adds the long sourcePriority and completes the put with the row id. The row id the store returns
 * is copied back into the entity, and getId reads that same field, so a later put of the same
 * object updates its row. The property ids come from CachedAlias_ when the class loads.
 */
package io.branch.search.sesame_lite.internal;

import idgetters.CachedAliasIdGetter;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;

/**
 * Cursor implementation for "CachedAlias" entity.
 *
 */
public final class CachedAliasCursor extends Cursor<CachedAlias> {
    public final static CachedAliasIdGetter ID_GETTER = CachedAlias_.idGetter;
    public final static int PACKAGE_NAME_ID = CachedAlias_.packageName.id;
    public final static int COMPONENT_ID = CachedAlias_.component.id;
    public final static int MATCH_ALIAS_ID = CachedAlias_.matchAlias.id;
    public final static int DISPLAY_OVERRIDE_ID = CachedAlias_.displayOverride.id;
    public final static int SOURCE_PRIORITY_ID = CachedAlias_.sourcePriority.id;

    public CachedAliasCursor(Transaction transaction, long cursor, BoxStore boxStore) {
        super(transaction, cursor, CachedAlias_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(CachedAlias entity) {
        return entity.getRowId();
    }

    @Override
    public final long put(CachedAlias entity) {
        String packageName = entity.getPackageName();
        // A zero id tells the collect call to skip that slot, so a null string leaves the property
        // unset instead of storing a value for it.
        int __id1 = packageName != null ? PACKAGE_NAME_ID : 0;
        String component = entity.getComponent();
        int __id2 = component != null ? COMPONENT_ID : 0;
        String matchAlias = entity.getMatchAlias();
        int __id3 = matchAlias != null ? MATCH_ALIAS_ID : 0;
        String displayOverride = entity.getDisplayOverride();
        int __id4 = displayOverride != null ? DISPLAY_OVERRIDE_ID : 0;

        // PUT_FLAG_FIRST must be on the opening call. Its key argument is 0 because the row id is
        // only supplied with the completing call.
        collect400000(cursor, 0, PUT_FLAG_FIRST,
                __id1, packageName,
                __id2, component,
                __id3, matchAlias,
                __id4, displayOverride);

        long rowId = entity.getRowId();
        long sourcePriority = entity.getSourcePriority();

        // Completes the put. A rowId of 0 makes the store assign a new id, while a nonzero rowId
        // overwrites that row. sourcePriority is primitive, so it is always written, 0 included;
        // the three unused long slots carry id 0 and are skipped.
        rowId = collect004000(cursor, rowId, PUT_FLAG_COMPLETE,
                SOURCE_PRIORITY_ID, sourcePriority, 0, 0,
                0, 0, 0, 0);

        entity.setRowId(rowId);

        return rowId;
    }
}
