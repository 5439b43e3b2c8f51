/*
 * Describes the SearchAlias entity to ObjectBox: its names, model id 4, class, cursor factory, id
 * getter and seven Property objects. Each Property refers back to the single __INSTANCE, which
 * SearchAliasCursor also passes to its superclass. The getters only return the static fields, so
 * every call yields the same objects.
 */
package io.branch.search.sesame_lite.internal;

import cursorfactories.SearchAliasCursorFactory;

import idgetters.SearchAliasIdGetter;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * EntityInfo for the "SearchAlias" entity.
 *
 */
public final class SearchAlias_ implements EntityInfo<SearchAlias> {
    public final static String __DB_NAME = "SearchAlias";
    public final static int __ENTITY_ID = 4;
    public final static String __ENTITY_NAME = "SearchAlias";
    public final static Class<SearchAlias> __ENTITY_CLASS = SearchAlias.class;
    public final static CursorFactory<SearchAlias> __CURSOR_FACTORY = new SearchAliasCursorFactory();
    public final static SearchAliasIdGetter idGetter = new SearchAliasIdGetter();
    /**
     * This must come before the Property fields, because statics initialize in order and each
     * Property captures this instance.
     */
    public final static SearchAlias_ __INSTANCE = new SearchAlias_();

    /**
     * The trailing true and "rowId" mark the id property and its stored name. It has ordinal 0 and
     * id 1.
     */
    public final static Property<SearchAlias> rowId = new Property<>(__INSTANCE, 0, 1, long.class, "rowId", true, "rowId");
    public final static Property<SearchAlias> idHash = new Property<>(__INSTANCE, 1, 2, String.class, "idHash");
    /**
     * Ids are not in ordinal order. source has ordinal 2 but id 8, and matchNormalized has ordinal
     * 4 but id 7, which is lower than matchDisplay's 9. Cursors must read .id rather than rely on
     * position.
     */
    public final static Property<SearchAlias> source = new Property<>(__INSTANCE, 2, 8, long.class, "source");
    public final static Property<SearchAlias> matchDisplay = new Property<>(__INSTANCE, 3, 9, String.class, "matchDisplay");
    public final static Property<SearchAlias> matchNormalized = new Property<>(__INSTANCE, 4, 7, String.class, "matchNormalized");
    public final static Property<SearchAlias> displayOverride = new Property<>(__INSTANCE, 5, 10, String.class, "displayOverride");
    /**
     * Integer.class, not int, lets baseScore be null. SearchAliasCursor relies on this and skips
     * the slot in that case.
     */
    public final static Property<SearchAlias> baseScore = new Property<>(__INSTANCE, 6, 11, Integer.class, "baseScore");

    /**
     * This is declared after all seven properties so its entries are initialized. It is ordered by
     * ordinal 0 to 6.
     */
    @SuppressWarnings("unchecked")
    public final static Property<SearchAlias>[] __ALL_PROPERTIES = new Property[]{
            rowId,
            idHash,
            source,
            matchDisplay,
            matchNormalized,
            displayOverride,
            baseScore
    };

    public final static Property<SearchAlias> __ID_PROPERTY = rowId;

    @Override
    public Property<SearchAlias> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public Property<SearchAlias>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Override
    public Class<SearchAlias> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public CursorFactory<SearchAlias> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public IdGetter<SearchAlias> getIdGetter() {
        return idGetter;
    }

}
