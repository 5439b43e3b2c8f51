/*
 * Writes SearchAlias objects into the ObjectBox store. put sends the four strings in an opening
 * collect call. It then sends the long source and the nullable Integer baseScore in a completing
 * call that also carries the row id. The id the store returns is copied back to the entity, and
 * getId reads that same field.
 */
package io.branch.search.sesame_lite.internal;

import idgetters.SearchAliasIdGetter;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;

/**
 * Cursor implementation for "SearchAlias" entity.
 *
 */
public final class SearchAliasCursor extends Cursor<SearchAlias> {
    public final static SearchAliasIdGetter ID_GETTER = SearchAlias_.idGetter;
    public final static int ID_HASH_ID = SearchAlias_.idHash.id;
    public final static int SOURCE_ID = SearchAlias_.source.id;
    public final static int MATCH_DISPLAY_ID = SearchAlias_.matchDisplay.id;
    public final static int MATCH_NORMALIZED_ID = SearchAlias_.matchNormalized.id;
    public final static int DISPLAY_OVERRIDE_ID = SearchAlias_.displayOverride.id;
    public final static int BASE_SCORE_ID = SearchAlias_.baseScore.id;

    public SearchAliasCursor(Transaction transaction, long cursor, BoxStore boxStore) {
        super(transaction, cursor, SearchAlias_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(SearchAlias entity) {
        return entity.getRowId();
    }

    @Override
    public final long put(SearchAlias entity) {
        String idHash = entity.getIdHash();
        // A null string gives id 0, which makes the store skip that slot. These local suffixes do
        // not match the property ids: __id1 holds ID_HASH_ID, which is 2.
        int __id1 = idHash != null ? ID_HASH_ID : 0;
        String matchDisplay = entity.getMatchDisplay();
        int __id3 = matchDisplay != null ? MATCH_DISPLAY_ID : 0;
        String matchNormalized = entity.getMatchNormalized();
        int __id4 = matchNormalized != null ? MATCH_NORMALIZED_ID : 0;
        String displayOverride = entity.getDisplayOverride();
        int __id5 = displayOverride != null ? DISPLAY_OVERRIDE_ID : 0;

        // This is the opening call with PUT_FLAG_FIRST and key 0; the row id is only passed when
        // the put completes.
        collect400000(cursor, 0, PUT_FLAG_FIRST,
                __id1, idHash,
                __id3, matchDisplay,
                __id4, matchNormalized,
                __id5, displayOverride);

        Integer baseScore = entity.getBaseScore();
        // baseScore is a boxed Integer and can be null. Its id is zeroed in that case, just as for
        // the strings.
        int __id7 = baseScore != null ? BASE_SCORE_ID : 0;

        long rowId = entity.getRowId();
        long source = entity.getSource();
        // A null baseScore becomes 0 only to fill the slot. Because __id7 is then also 0, the slot
        // is skipped, so null is not stored as 0. For example, a score of 5 goes out as
        // BASE_SCORE_ID with the value 5 widened to long.
        long _pk_unboxed_baseScore = baseScore != null ? baseScore : 0;

        // This completes the put. source is primitive and always written, while baseScore is
        // written only when it is non-null. A rowId of 0 asks the store for a new id.
        rowId = collect004000(cursor, rowId, PUT_FLAG_COMPLETE,
                SOURCE_ID, source, __id7, _pk_unboxed_baseScore,
                0, 0, 0, 0);

        entity.setRowId(rowId);

        return rowId;
    }

}
