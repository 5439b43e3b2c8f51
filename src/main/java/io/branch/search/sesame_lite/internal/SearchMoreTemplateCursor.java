/*
 * Writes SearchMoreTemplate objects into the ObjectBox store. put opens the write with four
 * strings. A completing call then adds iconUri, intentUriTemplate and the boolean isAppIntent, and
 * it returns the row id. That id is set on the entity, and getId reads the same field, so
 * repeating the put updates that row.
 */
package io.branch.search.sesame_lite.internal;

import app.search11.SearchMoreTemplateTimestampExtractor;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;

/**
 * Cursor implementation for "SearchMoreTemplate" entity.
 *
 */
public final class SearchMoreTemplateCursor extends Cursor<SearchMoreTemplate> {
    /**
     * This re-exports SearchMoreTemplate_.__ID_GETTER under the name ID_GETTER with its declared
     * type.
     */
    public final static SearchMoreTemplateTimestampExtractor ID_GETTER = SearchMoreTemplate_.__ID_GETTER;
    public final static int TYPE_ID = SearchMoreTemplate_.type.id;
    public final static int PACKAGE_NAME_ID = SearchMoreTemplate_.packageName.id;
    public final static int COMPONENT_ID = SearchMoreTemplate_.component.id;
    public final static int LABEL_ID = SearchMoreTemplate_.label.id;
    public final static int ICON_URI_ID = SearchMoreTemplate_.iconUri.id;
    public final static int INTENT_URI_TEMPLATE_ID = SearchMoreTemplate_.intentUriTemplate.id;
    public final static int IS_APP_INTENT_ID = SearchMoreTemplate_.isAppIntent.id;

    public SearchMoreTemplateCursor(Transaction transaction, long cursor, BoxStore boxStore) {
        super(transaction, cursor, SearchMoreTemplate_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(SearchMoreTemplate entity) {
        return entity.getRowId();
    }

    @Override
    public final long put(SearchMoreTemplate entity) {
        String type = entity.getType();
        // A null string gives id 0, so the store skips the slot instead of writing it.
        int __id1 = type != null ? TYPE_ID : 0;
        String packageName = entity.getPackageName();
        int __id2 = packageName != null ? PACKAGE_NAME_ID : 0;
        String component = entity.getComponent();
        int __id3 = component != null ? COMPONENT_ID : 0;
        String label = entity.getLabel();
        int __id4 = label != null ? LABEL_ID : 0;

        // This opening call uses PUT_FLAG_FIRST with key 0, because the row id is passed only with
        // PUT_FLAG_COMPLETE.
        collect400000(cursor, 0, PUT_FLAG_FIRST,
                __id1, type,
                __id2, packageName,
                __id3, component,
                __id4, label);

        String iconUri = entity.getIconUri();
        int __id6 = iconUri != null ? ICON_URI_ID : 0;
        String intentUriTemplate = entity.getIntentUriTemplate();
        int __id7 = intentUriTemplate != null ? INTENT_URI_TEMPLATE_ID : 0;

        long rowId = entity.getRowId();
        // The boolean is primitive, so it has no null case and is always written.
        boolean isAppIntent = entity.isAppIntent();

        // iconUri and intentUriTemplate fill the first two string slots. isAppIntent goes through
        // the first long slot as 1 for true and 0 for false; since its id is always
        // IS_APP_INTENT_ID, false is stored as 0 rather than skipped. All other slots carry id 0.
        // A rowId of 0 makes the store assign a new id.
        rowId = collect313311(cursor, rowId, PUT_FLAG_COMPLETE,
                __id6, iconUri,
                __id7, intentUriTemplate,
                0, null,
                0, null,
                IS_APP_INTENT_ID, isAppIntent ? 1 : 0, 0, 0, 0, 0,
                0, 0, 0, 0, 0, 0,
                0, 0,
                0, 0);

        entity.setRowId(rowId);

        return rowId;
    }

}
