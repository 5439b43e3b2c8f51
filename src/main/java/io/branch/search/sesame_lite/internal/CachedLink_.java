/*
 * Describes the CachedLink entity to ObjectBox: its names, model id 7, class, cursor factory, id
 * getter and nine Property objects. One shared instance, __INSTANCE, backs every Property and is
 * what CachedLinkCursor passes to its superclass. The getters only return these static fields, so
 * repeated calls give the same objects.
 */
package io.branch.search.sesame_lite.internal;

import cursorfactories.CachedLinkCursorFactory;

import idgetters.CachedLinkIdGetter;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * EntityInfo for the "CachedLink" entity.
 *
 */
public final class CachedLink_ implements EntityInfo<CachedLink> {
    public final static String __DB_NAME = "CachedLink";
    public final static int __ENTITY_ID = 7;
    public final static String __ENTITY_NAME = "CachedLink";
    public final static Class<CachedLink> __ENTITY_CLASS = CachedLink.class;
    public final static CursorFactory<CachedLink> __CURSOR_FACTORY = new CachedLinkCursorFactory();
    public final static CachedLinkIdGetter idGetter = new CachedLinkIdGetter();
    /**
     * This must precede the Property fields, because statics initialize top to bottom and each
     * Property captures this instance.
     */
    public final static CachedLink_ __INSTANCE = new CachedLink_();

    /**
     * The trailing true and "rowId" mark the id property with its stored name. The ordinal 0 is
     * its place in __ALL_PROPERTIES, and the id 1 is its id in the model.
     */
    public final static Property<CachedLink> rowId = new Property<>(__INSTANCE, 0, 1, long.class, "rowId", true, "rowId");
    public final static Property<CachedLink> entityId = new Property<>(__INSTANCE, 1, 2, String.class, "entityId");
    public final static Property<CachedLink> type = new Property<>(__INSTANCE, 2, 3, String.class, "type");
    public final static Property<CachedLink> packageName = new Property<>(__INSTANCE, 3, 4, String.class, "packageName");
    public final static Property<CachedLink> displayLabel = new Property<>(__INSTANCE, 4, 5, String.class, "displayLabel");
    public final static Property<CachedLink> description = new Property<>(__INSTANCE, 5, 6, String.class, "description");
    /**
     * score is the only double here. It sits at ordinal 6 between the string fields, and its id 7
     * is the value SCORE_ID in CachedLinkCursor uses for the double slot.
     */
    public final static Property<CachedLink> score = new Property<>(__INSTANCE, 6, 7, double.class, "score");
    public final static Property<CachedLink> iconUri = new Property<>(__INSTANCE, 7, 8, String.class, "iconUri");
    public final static Property<CachedLink> linkingJson = new Property<>(__INSTANCE, 8, 9, String.class, "linkingJson");

    /**
     * This must come after the nine properties so none of its entries are null. Its order follows
     * the ordinals 0 to 8.
     */
    @SuppressWarnings("unchecked")
    public final static Property<CachedLink>[] __ALL_PROPERTIES = new Property[]{
            rowId,
            entityId,
            type,
            packageName,
            displayLabel,
            description,
            score,
            iconUri,
            linkingJson
    };

    /**
     * rowId is shared with __ALL_PROPERTIES, so getIdProperty returns the same object found at
     * index 0 there.
     */
    public final static Property<CachedLink> __ID_PROPERTY = rowId;

    @Override
    public Property<CachedLink> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public Property<CachedLink>[] getAllProperties() {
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
    public Class<CachedLink> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public CursorFactory<CachedLink> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public IdGetter<CachedLink> getIdGetter() {
        return idGetter;
    }

}
