/*
 * Writes CachedLink objects into the ObjectBox store. put sends the eight data fields in two
 * native collect calls. The first opens the put with entityId, type, packageName and displayLabel.
 * The second adds description, iconUri, linkingJson and the double score, and it completes the put
 * with the row id. The id the store returns is set back on the entity, and getId reads that same
 * field.
 */
package io.branch.search.sesame_lite.internal;

import idgetters.CachedLinkIdGetter;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;

/**
 * Cursor implementation for "CachedLink" entity.
 *
 */
public final class CachedLinkCursor extends Cursor<CachedLink> {
    public final static CachedLinkIdGetter ID_GETTER = CachedLink_.idGetter;
    public final static int ENTITY_ID_ID = CachedLink_.entityId.id;
    public final static int TYPE_ID = CachedLink_.type.id;
    public final static int PACKAGE_NAME_ID = CachedLink_.packageName.id;
    public final static int DISPLAY_LABEL_ID = CachedLink_.displayLabel.id;
    public final static int DESCRIPTION_ID = CachedLink_.description.id;
    public final static int SCORE_ID = CachedLink_.score.id;
    public final static int ICON_URI_ID = CachedLink_.iconUri.id;
    public final static int LINKING_JSON_ID = CachedLink_.linkingJson.id;

    public CachedLinkCursor(Transaction transaction, long cursor, BoxStore boxStore) {
        super(transaction, cursor, CachedLink_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(CachedLink entity) {
        return entity.getRowId();
    }

    @Override
    public final long put(CachedLink entity) {
        String entityId = entity.getEntityId();
        // Each nullable string gets id 0 when it is null, which makes the store skip that slot
        // instead of writing a value.
        int __id1 = entityId != null ? ENTITY_ID_ID : 0;
        String type = entity.getType();
        int __id2 = type != null ? TYPE_ID : 0;
        String packageName = entity.getPackageName();
        int __id3 = packageName != null ? PACKAGE_NAME_ID : 0;
        String displayLabel = entity.getDisplayLabel();
        int __id4 = displayLabel != null ? DISPLAY_LABEL_ID : 0;

        // This opening call uses PUT_FLAG_FIRST with key 0, because the row id is only passed with
        // PUT_FLAG_COMPLETE.
        collect400000(cursor, 0, PUT_FLAG_FIRST,
                __id1, entityId,
                __id2, type,
                __id3, packageName,
                __id4, displayLabel);

        String description = entity.getDescription();
        int __id6 = description != null ? DESCRIPTION_ID : 0;

        String iconUri = entity.getIconUri();
        int __id8 = iconUri != null ? ICON_URI_ID : 0;
        String linkingJson = entity.getLinkingJson();
        int __id9 = linkingJson != null ? LINKING_JSON_ID : 0;

        long rowId = entity.getRowId();
        double score = entity.getScore();

        // collect313311 takes three string slots, one byte-array slot, three long, three int, one
        // float and one double slot. Only the three strings and the final double are used here;
        // every other slot has id 0. score is primitive, so it is always written, 0.0 included. A
        // rowId of 0 makes the store assign a new id.
        rowId = collect313311(cursor, rowId, PUT_FLAG_COMPLETE,
                __id6, description,
                __id8, iconUri,
                __id9, linkingJson,
                0, null,
                0, 0, 0, 0, 0, 0,
                0, 0, 0, 0, 0, 0,
                0, 0,
                SCORE_ID, score);

        // The assigned id is stored on the entity so the next put updates this row instead of
        // inserting another.
        entity.setRowId(rowId);

        return rowId;
    }

}
